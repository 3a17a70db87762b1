/*
 * Keeps the tab strip in step with the pager. When a page is selected, its index is marked in the
 * strip, and the HomeSection at that index in tabItems is passed to selectTab.
 */
package com.branelia.tv;

import android.support.v4.view.ViewPager;

import com.branelia.adapter.HomeSection;

class Main2PageChangeListener implements ViewPager.OnPageChangeListener {
    final TVMainActivityNew2 activity;

    Main2PageChangeListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        activity.tabStrip.setSelectedPos(i);
        // The page index is used directly on tabItems, so that list must follow the same order as
        // the pager's pages.
        HomeSection homeSection = (HomeSection) activity.tabItems.get(i);
        activity.selectTab(homeSection);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
