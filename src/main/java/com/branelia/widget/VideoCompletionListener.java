package com.branelia.widget;

import android.media.MediaPlayer;

import com.cyrerex.lib.utils.GyLog;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final TVVideoView videoView;

    VideoCompletionListener(TVVideoView videoView) {
        this.videoView = videoView;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        GyLog.d("videoView onCompletion");
        // playing is cleared before notifying, so the progress loop stops on its next tick;
        // lastPausedPosition resets after the listener returns. An end that the loop has already
        // reported (it clears playing) is not reported again.
        boolean reported = !videoView.isPlaying;
        videoView.isPlaying = false;
        if (!reported && videoView.onVideoCompleteListener != null) {
            videoView.onVideoCompleteListener.onVideoComplete();
        }
        videoView.lastPausedPosition = 0;
    }
}
