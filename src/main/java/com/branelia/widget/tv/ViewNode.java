/*
 * One placed view in a GyTvFocusHorListView. It records its row and column, its position relative
 * to the container and the adapter index it came from, and it links to its left, right, up and
 * down neighbour nodes.
 */
package com.branelia.widget.tv;

import android.view.View;

/**
 * 
 * view节点数据
 * 
 */
class ViewNode {
    
    /**
     * 绘制的View
     */
    public View view;
    
    /**
     * 当前View所在列的索引
     */
    public int colunmIndex;
    
    /**
     * 当前View所在行的索引
     */
    public int rowIndex;
    
    /**
     * 相对于容器的X坐标值
     */
    public int positionX;
    
    /**
     * 相对于容器的Y坐标值
     */
    public int positionY;
    
    /**
     * 数据派生对象中对应View的索引
     */
    public int viewIndex;
    
    /**
     * 左节点
     */
    public ViewNode leftNode;
    
    /**
     * 右节点
     */
    public ViewNode rightNode;
    
    /**
     * 上节点
     */
    public ViewNode upNode;
    
    /**
     * 下节点
     */
    public ViewNode downNode;
    
    final GyTvFocusHorListView listView;
    
    ViewNode(GyTvFocusHorListView lv) {
        this.listView = lv;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The text holds only the adapter index and the view, for example "viewIndex:3," followed
        // by the view's own string.
        sb.append("viewIndex:").append(viewIndex).append(",").append(view);
        return sb.toString();
    }
}
