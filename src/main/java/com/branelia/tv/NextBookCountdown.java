package com.branelia.tv;

import android.view.View;

/**
 * Each tick shows the count and reschedules activity.clockTask one second later. Starting at 5, it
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

        if(activity.tiktok_time>=0) {

            activity.tiktokTime_txt.setText(activity.tiktok_time + "秒进入下一本书");
            activity.tiktok_time--;
            activity.getHandler().postDelayed(activity.clockTask, 1000);
        }
        else
        {

            // Once the count passes 0, auto-hide is re-enabled, the text is hidden and the count
            // is reset for the next run.
            activity.isTikTok=false;
            activity.tiktokTime_txt.setVisibility(View.INVISIBLE);
            activity.tiktok_time=5;
        }
    }
};
