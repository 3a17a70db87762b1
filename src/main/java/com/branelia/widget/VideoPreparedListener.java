/*
 * Marks TVVideoView as prepared and records the player's duration, which the progress loop
 * compares against to detect the end of playback.
 */
package com.branelia.widget;

import android.media.MediaPlayer;

import com.cyrerex.lib.utils.GyLog;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final TVVideoView videoView;

    VideoPreparedListener(TVVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        GyLog.d("videoView onPrepared");
        videoView.hasPrepared = true;
        videoView.playerDuration = videoView.videoView.getDuration();
    }
}
