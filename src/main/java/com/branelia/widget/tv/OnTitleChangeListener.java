package com.branelia.widget.tv;

/**
 * Called through the strip's handler 150 ms after each selection change.
 */
public interface OnTitleChangeListener {
    /**
     * 标题变换事件
     * @param pos 标题所在索引
     */
    void onTitleChanged(int pos);
}
