/*
 * Receives playback positions in milliseconds. It keeps the seek bar and the remaining-time label
 * in step unless the user is dragging the seek bar, and it starts or stops the next-book countdown
 * near the end.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.widget.PositionListener;
import com.cyrerex.lib.utils.GyLog;

class VideoProgressListener implements PositionListener {

    final TVWatchStoryActivity activity;

    VideoProgressListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPosition(int position) {
        // Logs only in the first 100 ms of each second, so 5050 logs and 5400 does not.
        if(position % 1000 <100 ) //防止log过多
            GyLog.d("TVWatchStoryActivity", "onVideoProgress:" + position);

        if (!activity.isControlSeekbar) {
            activity.videoSeekbar.setProgress(position / 1000);
            activity.videoTime.setText(activity.getTimeDuration((int) activity.sceneInfoModel.duration - position / 1000));
        }

        //时间是秒数
        if(((activity.sceneInfoModel.duration - position / 1000) % 60 == 6)&&((activity.sceneInfoModel.duration - position / 1000)/60)==0)
        {
            // Reached when exactly 6 seconds remain, for example duration 120 at position 114000.
            // isTikTok stops later callbacks in that second from restarting the countdown.
            if(!activity.isTikTok)
            {
                if (activity.operateLayout.getVisibility() != View.VISIBLE) {
                    activity.showOperateLayout(true);
                    activity.setFocusView(activity.videoSeekbar);
                }


                activity.isTikTok=true;
                activity.tiktok_time=5;

                activity.tiktokTime_txt.setText(activity.tiktok_time + "秒进入下一本书");
                activity.tiktokTime_txt.setVisibility(View.VISIBLE);
                activity.getHandler().postDelayed(activity.clockTask, 1000);
                activity.getHandler().removeCallbacks(activity.autoHideTask);

            }
        }
        else  if((activity.sceneInfoModel.duration - position / 1000) % 60 > 6)
        {
            // Resets when the seconds left over after whole minutes exceed 6, for example with 67
            // s remaining. At 66 s remaining the first check fails because a whole minute is left,
            // and 6 is not above 6, so nothing changes.
            activity.isTikTok=false;
            activity.tiktokTime_txt.setVisibility(View.INVISIBLE);
            activity.getHandler().removeCallbacks(activity.clockTask);
        }
    }
};
