/*
 * Posted after the user moves the seek bar. It hands the seek bar back to playback updates, plays
 * from its position, and marks a finished video as unfinished again.
 */
package com.branelia.tv;

class ProgressRunnable implements Runnable {

        final TVWatchStoryActivity activity;

        ProgressRunnable( TVWatchStoryActivity activity)
        {
            this.activity = activity;
        }


        @Override
        public void run() {
            // Cleared first so that VideoProgressListener starts moving the seek bar again.
            activity.isControlSeekbar = false;
            activity.playVideo(activity.videoSeekbar.getProgress() * 1000);

            if(activity.watchOver)
            {
                activity.watchOver=false;

                activity.showPauseBtn(true);

            }

        }
    };
