package com.branelia.widget.tv;

import android.view.View;

/**
 * 条目选中监听器
 * 
 */
public interface OnItemSelectedListener {
    /**
     * 选中
     * @param view
     * @param pos
     */
    void onItemSelected(View view, int pos);
}
