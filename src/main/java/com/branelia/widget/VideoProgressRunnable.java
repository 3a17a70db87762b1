package com.branelia.widget;

import com.branelia.AppConfig;

/**
 * TVVideoView's progress loop, rescheduled every 50 ms while playing.
 */
class VideoProgressRunnable implements Runnable {
    final TVVideoView view;

    VideoProgressRunnable(TVVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // When playback stops, the stall counter is reset and the loop ends without rescheduling.
        if(!view.playing) {
            view.pendingFrames = 0;
            return;
        }
        int oldPosition = view.curPlayTime;
        if (view.prepared) {
            view.videoView.getBufferPercentage();
        }
        if (view.playing) {
            view.curPlayTime = view.videoView.getCurrentPosition();
            // Never reports a time before startPosition; e.g. start 5000 with the player at 4800
            // gives 5000.
            if (view.startPosition >= 0 && view.curPlayTime < view.startPosition) {
                view.curPlayTime = view.startPosition;
            }
            // Reaching duration reports completion and ends the loop without rescheduling.
            if (view.curPlayTime > 0 && view.duration > 0 && view.curPlayTime >= view.duration) {
                if (view.onCompleteListener != null) {
                    view.onCompleteListener.onFinish();
                }
                return;
            }

            // pendingFrames counts consecutive ticks without movement; 4 ticks is about 200 ms
            // stalled.
            if(view.curPlayTime == oldPosition) {
                view.pendingFrames++;
            } else {
                view.pendingFrames = 0;
            }

            // Pauses and seeks one ms before the limit, e.g. 30000 to 29999; a limit of 1 seeks to
            // 1 so the position stays above 0.
            if(view.playLimit > 0 && view.curPlayTime >= view.playLimit) {
                view.pauseVideo();
                if(view.playLimit > 1) {
                    view.seek(view.playLimit - 1);
                    view.curPlayTime = view.playLimit - 1;
                } else {
                    view.seek(view.playLimit);
                    view.curPlayTime = view.playLimit;
                }
            }

            if(AppConfig.DEBUG) {
            }
            // Positions are reported only while playback moves, not during a stall.
            if (view.onProgressListener != null && view.pendingFrames == 0) {
                view.onProgressListener.onPosition(view.curPlayTime);
            }
            view.handler.post(new VideoProgressPostRunnable(this));

            // The delay sets the loop's 50 ms tick, which the stall threshold below divides by.
            view.handler.postDelayed(view.progressRunnable, 50);
        }
        if (!view.urlLoading && oldPosition != view.curPlayTime && view.curPlayTime > oldPosition) {
            if (view.curPlayTime - oldPosition < view.getMinPeriod()) {
                view.urlLoading = true;
            }
        }
        // Integer division sets the stall threshold in ticks; e.g. a minimum period of 500 gives
        // more than 10 ticks, about 500 ms.
        view.setLoadingState(!view.urlLoading, !view.urlLoading || view.pendingFrames > view.getMinPeriod() / 50);
    }
}
