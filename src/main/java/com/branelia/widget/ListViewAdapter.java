/*
 * Abstract BaseAdapter tied to a TVListView at construction; its notifyDataSetChanged override
 * only delegates to BaseAdapter.
 */
package com.branelia.widget;

import android.widget.BaseAdapter;

public abstract class ListViewAdapter extends BaseAdapter {
    private TVListView listView;

    public ListViewAdapter(TVListView listView) {
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
