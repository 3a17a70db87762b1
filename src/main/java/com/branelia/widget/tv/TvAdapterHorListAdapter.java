/*
 * Wraps a TvAdapter so that GyTvFocusHorListView can use it. Focus index, count, view creation and
 * binding are passed straight through. Each item's width, height and margins are rebuilt from the
 * adapter's ItemLayoutInfo into a new ItemParam on every call.
 */
package com.branelia.widget.tv;

import android.view.View;

/**
 * Lets a {@link TvAdapter} (item sizes as {@link ItemLayoutInfo}, focus index) feed a
 * {@link GyTvFocusHorListView}, which takes a {@link GyTvFocusHorListAdapter}: the home sections'
 * tiles (SectionSortAdapter) are written as a TvAdapter.
 */
public class TvAdapterHorListAdapter extends GyTvFocusHorListAdapter {

    private final TvAdapter adapter;

    public TvAdapterHorListAdapter(TvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCurrentIndex() {
        return adapter.getFocusIndex();
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        adapter.setFocusIndex(currentIndex);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public View getView(int position) {
        return adapter.getView(position);
    }

    @Override
    public void bindData(View view, int position) {
        adapter.bindView(view, position, false);
    }

    /**
     * Nothing is released when a view is unbound, since TvAdapter offers no counterpart to
     * bindView here.
     */
    @Override
    public void unbindData(View view, int position) {
    }

    /**
     * Here the list's focus flag is passed on, while bindData always binds the item as unfocused.
     */
    @Override
    public void updateView(View view, int position, boolean isCurrentItem) {
        adapter.bindView(view, position, isCurrentItem);
    }

    @Override
    public ItemParam getViewSize(int position) {
        // One horizontal margin is applied to both sides and one vertical margin to top and
        // bottom. So an item 200 wide with horizontalMargin 10 takes 220 along the row.
        ItemLayoutInfo info = adapter.getItemLayoutInfo(position);
        ItemParam param = new ItemParam();
        param.width = info.width;
        param.height = info.height;
        param.marginLeft = info.horizontalMargin;
        param.marginRight = info.horizontalMargin;
        param.marginTop = info.verticalMargin;
        param.marginBottom = info.verticalMargin;
        return param;
    }
}
