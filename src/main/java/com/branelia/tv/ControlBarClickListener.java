/*
 * Pauses a playing video when the control bar is clicked and brings up the operate layout unless
 * the lesson list is already showing.
 */
package com.branelia.tv;

import android.view.View;

class ControlBarClickListener implements View.OnClickListener {

    final TVWatchStoryActivity activity;

    ControlBarClickListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Clicks are ignored while an animation runs or while the video is not playing.
        if(!activity.showAnimationing) {
            if (activity.videoView.isPlaying())
            {
                activity.pauseVideo();
                if (!activity.lessonListShowed)
                    activity.showOperateLayout(true);
            }
        }
    }
};
