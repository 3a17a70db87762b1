/*
 * When the tab strip reports a new title index, the title bar animation starts and the pager moves
 * to the same index.
 */
package com.branelia.tv;

import com.branelia.widget.tv.GyTvFocusHorTabStrip;

class Main2TitleChangeListener implements GyTvFocusHorTabStrip.onTitleChangeListener {
    final TVMainActivityNew2 activity;

    Main2TitleChangeListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void titleChanged(int i) {
        activity.animateTitleBar();
        activity.viewPager.setCurrentItem(i);
    }
}
