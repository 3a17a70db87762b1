/*
 * Handles the play/pause button. After the video has finished it restarts from the beginning;
 * otherwise it resumes from the seek bar position. In both cases the operate layout is hidden if
 * the lesson list is showing.
 */
package com.branelia.tv;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final TVWatchStoryActivity activity;

    PlayPauseClickListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if(activity.watchOver)
        {
            activity.watchOver=false;

            activity.showPauseBtn(false);

            //从头播放
            activity.videoView.startVideo(0, -1);

            if(activity.lessonListShowed)
                activity.showOperateLayout(false);


        }
        else
        {


            if (!activity.showAnimationing)
            {
                // Seek bar progress is in seconds, so a progress of 42 seeks to 42000 ms. The
                // click is ignored while an animation runs.
                activity.videoView.seekTo(activity.videoSeekbar.getProgress() * 1000);
                activity.playVideo();

                if(activity.lessonListShowed)
                    activity.showOperateLayout(false);

            }
        }
    }
};
