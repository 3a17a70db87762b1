package com.branelia.tv;

import android.view.View;

/**
 * Each tick shows the count and reschedules activity.idleTask one second later. Starting at 5, it
 * shows 5 down to 0, which is six ticks.
 */
class NextBookCountdown implements Runnable {

    final TVWatchStoryActivity activity;

    NextBookCountdown( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {

        if(activity.hideDelaySeconds>=0) {

            activity.tiktokTimeText.setText(activity.hideDelaySeconds + "秒进入下一本书");
            activity.hideDelaySeconds--;
            activity.getHandler().postDelayed(activity.idleTask, 1000);
        }
        else
        {

            // Once the count passes 0, auto-hide is re-enabled, the text is hidden and the count
            // is reset for the next run.
            activity.autoHideDisabled=false;
            activity.tiktokTimeText.setVisibility(View.INVISIBLE);
            activity.hideDelaySeconds=5;
        }
    }
};
