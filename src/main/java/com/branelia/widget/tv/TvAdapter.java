package com.branelia.widget.tv;

import android.view.View;

/**
 * 电视控件的数据适配器
 */
public abstract class TvAdapter {
    /**
     * 焦点所在的View索引
     */
    private int focusIndex = 0;

    /**
     * 获取数据总条数
     */
    public abstract int getCount();

    /**
     * 返回焦点所在的View索引
     * 
     */
    public int getFocusIndex() {
        // Defaults to 0 until setFocusIndex is called.
        return focusIndex;
    }

    /**
     * 获取指定数据对象的信息
     * 
     * @param index 数据索引
     */
    public abstract ItemLayoutInfo getItemLayoutInfo(int index);

    /**
     * 获取指定数据索引的视图
     * 
     * @param index 数据索引
     */
    public abstract View getView(int index);

    /**
     * 填充指定View的视图
     * @param view
     * @param index
     * @param isFocused
     */
    public abstract void bindView(View view, int index, boolean isFocused);
    
    /**
     * 设置焦点所在View索引
     * @param focusIndex
     */
    public void setFocusIndex(int focusIndex) {
        // Stored as given, with no check against getCount(), so callers must keep it in range.
        this.focusIndex = focusIndex;
    }
}
