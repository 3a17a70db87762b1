package com.branelia.widget.tv;

/**
 * 空的ViewHolder
 * 
 */
class EmptyHolder {

}
