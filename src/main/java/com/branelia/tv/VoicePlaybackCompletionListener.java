/*
 * Stops the activity's voice playback once the MediaPlayer reports that the clip has finished.
 */
package com.branelia.tv;

import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final TVStudyStoryActivity activity;
    VoicePlaybackCompletionListener(TVStudyStoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.stopVoice();
    }
}
