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

        // After a video completes, play restarts from 0 instead of the bar position.
        if(activity. needSeekToStart)
        {
            activity. needSeekToStart=false;

            activity.animateControls(false);

            //从头播放
            activity.videoView.play(0, -1);

            if(activity.controlsShown)
                activity. setControlsVisible(false);


        }
        else
        {


            // Resumes from the bar position in seconds, times 1000 for milliseconds. Ignored while
            // the controls animate.
            if (!activity.controlsAnimating)
            {
                activity.videoView.seekTo(activity.videoSeekBar.getProgress() * 1000);
                activity. resumePlayback();

                if(activity.controlsShown)
                    activity. setControlsVisible(false);

            }
        }
    }
};
