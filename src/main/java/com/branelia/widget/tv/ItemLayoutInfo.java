package com.branelia.widget.tv;

/**
 * 焦点控件中View的布局大小信息
 */
public class ItemLayoutInfo {
    /**
     * 左边距离
     */
    public int left;
    
    /**
     * 上边距离
     */
    public int top;
    
    /**
     * 右边距离
     */
    public int right;
    
    /**
     * 下边距离
     */
    public int bottom;
    
    /**
     * View的宽度
     */
    public int width;
    
    /**
     * View的高度
     */
    public int height;

    /**
     * 左右边距
     */
    public int horizontalMargin;

    /**
     * 上下边距
     */
    public int verticalMargin;
}
