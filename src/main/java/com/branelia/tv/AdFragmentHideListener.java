/*
 * Runs when the advert fragment hides and continues the start flow that SceneInfoCallback paused
 * for the advert: it shows either the notify page or the video view, then clears the
 * advert-showing flag.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyLog;

class AdFragmentHideListener implements TvBaseFragment.OnFragmenHideListener {

    final TVWatchStoryActivity activity;

    AdFragmentHideListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHide(TvBaseFragment f) {
        // notifyTime comes from the notify_watch preference. A value of 0 or 1 shows the notify
        // page, and 2 or more goes straight to updateView.
        if (activity.notifyTime < 2) {
            GyLog.d("TVWatchStoryActivity---展示广告页之后展示提示页");
            activity.showNotifyFragment();
        } else {
            activity.updateView();
        }

        activity.isAdFragmentShow = false;
    }
};
