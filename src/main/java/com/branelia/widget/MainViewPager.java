/*
 * A TVViewPager that carries the selected row across pages. Before each page change it remembers
 * the current page view if that view is a GyTvFocusHorListView. After the change, it asks the new
 * page's list to select its left or right item at the old list's row, depending on the direction
 * of travel.
 */
package com.branelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.branelia.widget.tv.GyTvFocusHorListView;

public class MainViewPager extends TVViewPager {
    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GyTvFocusHorListView lastListView;
    @Override
    public void setCurrentItem(int position) {
        updateLastListView();
        super.setCurrentItem(position);
        udpateSelectePosition();
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        updateLastListView();
        super.setCurrentItem(position, smoothScroll);
        udpateSelectePosition();
    }
    private void updateLastListView(){
        lastListView = null;
        View v = getTvPagerAdapter() != null ? getTvPagerAdapter().getCurrentItemView() : null;
        if(v instanceof GyTvFocusHorListView){
            lastListView = (GyTvFocusHorListView)v;
        }
    }
    private void udpateSelectePosition(){
        if(getTvPagerAdapter() == null){
            return;
        }

        int currentItem = getLastIndex();
        int newItem = getCurrentItem();
        int pageSize = getTvPagerAdapter().getCount() -1;
        // Direction treats a jump between the first and last page as a wrap. With four pages
        // (pageSize 3), 1 to 2 and 3 to 0 set rToL, while 2 to 1 and 0 to 3 set lToR. With two
        // pages, 0 to 1 sets lToR.
        boolean rToL = (currentItem < newItem && !(newItem == pageSize && currentItem == 0))
                || (newItem == 0 && currentItem == pageSize);
        boolean lToR = currentItem > newItem
                || (newItem == pageSize && currentItem == 0);

        View v = getTvPagerAdapter().getCurrentItemView();
        if(currentItem != newItem && v instanceof GyTvFocusHorListView){
            GyTvFocusHorListView listView = (GyTvFocusHorListView)v;
            if(lastListView != null){
                if(rToL){
                    listView.setSelectLeftItem(lastListView.getCurrentItemRowIndex());
                } else if(lToR){
                    listView.setSelectRightItem(lastListView.getCurrentItemRowIndex());
                }
            }
        }
    }
}
