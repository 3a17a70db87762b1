/*
 * Empty abstract BaseAdapter that both scene adapters extend.
 */
package com.branelia.adapter;

import android.widget.BaseAdapter;

public abstract class CommonBaseAdapter extends BaseAdapter {
}
