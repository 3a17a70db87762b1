/*
 * On a MediaPlayer error, stops voice playback and returns true to mark the error as handled,
 * which keeps the player from also calling its completion listener.
 */
package com.branelia.tv;

import android.media.MediaPlayer;

class VoicePlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final TVStudyStoryActivity activity;
    VoicePlaybackErrorListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        activity.stopVoice();
        return true;
    }
}
