/*
 * Describes one row of a GyTvFocusHorListView layout: its index, its height and the ViewNode items
 * placed in it, which start as an empty list.
 */
package com.branelia.widget.tv;

import java.util.ArrayList;

/**
 * 行数据
 * 
 */
class RowData {
    
    /**
     * 行高
     */
    public int rowHeight;
    
    /**
     * 行索引
     */
    public int rowIndex;
    
    /**
     * 数据项列表
     */
    public ArrayList<ViewNode> items;
    
    final GyTvFocusHorListView listView;
    
    RowData(GyTvFocusHorListView lv) {
        this.listView = lv;
        
        this.items = new ArrayList<ViewNode>();
    }
}
