/*
 * Handles MediaPlayer errors for TVVideoView by clearing isPlaying, which stops the progress loop
 * on its next tick, and by forwarding the error to any registered callback.
 */
package com.branelia.widget;

import android.media.MediaPlayer;

import com.cyrerex.lib.utils.GyLog;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final TVVideoView videoView;

    VideoErrorListener(TVVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        GyLog.d("videoView onError:" + what);
        videoView.isPlaying = false;
        if (videoView.onVideoErrorListener != null) {
            videoView.onVideoErrorListener.onVideoError(mp, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
