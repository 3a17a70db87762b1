package com.branelia.tv;

import com.branelia.widget.tv.OnTitleChangeListener;

class Main2TitleChangeListener implements OnTitleChangeListener {
    final TVMainActivityNew2 activity;

    Main2TitleChangeListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleChanged(int i) {
        activity.animateTitleBar();
        // i is both the title index and the pager page, so tabs and pages must share one order.
        activity.viewPager.setCurrentItem(i);
    }
}
