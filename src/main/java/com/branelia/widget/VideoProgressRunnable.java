/*
 * Playback progress loop for TVVideoView, run on its handler every 50 ms while isPlaying holds.
 * Each tick reads the player position, clamps it to startTime, reports completion at the duration
 * and pauses at endTime. It also counts ticks without movement in waitFrameNum, reports progress,
 * posts a caption refresh and reschedules periodicTic. The buffer-waiting indicator then stays
 * shown until playback is seen to advance, and reappears when it stalls.
 */
package com.branelia.widget;

import com.branelia.AppConfig;

class VideoProgressRunnable implements Runnable {
    final TVVideoView view;

    VideoProgressRunnable(TVVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(!view.isPlaying) {
            view.waitFrameNum = 0;
            return;
        }
        int oldPosition = view.curPlayTime;
        if (view.hasPrepared) {
            view.videoView.getBufferPercentage();
        }
        if (view.isPlaying) {
            view.curPlayTime = view.videoView.getCurrentPosition();
            if (view.startTime >= 0 && view.curPlayTime < view.startTime) {
                view.curPlayTime = view.startTime;
            }
            // Reaching duration reports completion and ends the loop without rescheduling; playing
            // is cleared, so the player's own completion callback does not report it again.
            if (view.curPlayTime > 0 && view.playerDuration > 0 && view.curPlayTime >= view.playerDuration) {
                view.isPlaying = false;
                if (view.onVideoCompleteListener != null) {
                    view.onVideoCompleteListener.onVideoComplete();
                }
                return;
            }

            // waitFrameNum counts consecutive ticks whose position did not change; progress is
            // reported only on ticks where the position moved.
            if(view.curPlayTime == oldPosition) {
                view.waitFrameNum++;
            } else {
                view.waitFrameNum = 0;
            }

            if(view.endTime > 0 && view.curPlayTime >= view.endTime) {
                view.pauseVideo();
                // Example: an endTime of 5000 reached at 5020 pauses playback and seeks to 4999,
                // just short of the end; an endTime of 1 seeks to 1.
                if(view.endTime > 1) {
                    view.seekTo(view.endTime - 1);
                    view.curPlayTime = view.endTime - 1;
                } else {
                    view.seekTo(view.endTime);
                    view.curPlayTime = view.endTime;
                }
            }

            if(AppConfig.DEBUG) {
            }
            if (view.onVideoProgressListener != null && view.waitFrameNum == 0) {
                view.onVideoProgressListener.onVideoProgress(view.curPlayTime);
            }
            view.handler.post(new VideoProgressPostRunnable(this));

            view.handler.postDelayed(view.periodicTic, 50);
        }
        if (!view.hasPlayed && oldPosition != view.curPlayTime && view.curPlayTime > oldPosition) {
            // hasPlayed becomes true only after a forward step smaller than getMinPeriod, so one
            // large jump in position does not count as playback.
            if (view.curPlayTime - oldPosition < view.getMinPeriod()) {
                view.hasPlayed = true;
            }
        }
        // Example for the second argument: if getMinPeriod returned 1000, more than 20 unchanged
        // ticks, about one second, would show waiting again.
        view.showBufferWaiting(!view.hasPlayed, !view.hasPlayed || view.waitFrameNum > view.getMinPeriod() / 50);
    }
}
