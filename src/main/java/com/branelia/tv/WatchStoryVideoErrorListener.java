/*
 * Video error callback for the watch screen, holding the activity it was built with.
 */
package com.branelia.tv;

import android.media.MediaPlayer;

import com.branelia.widget.VideoErrorCallback;

class WatchStoryVideoErrorListener implements VideoErrorCallback {


    WatchStoryVideoErrorListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    final TVWatchStoryActivity activity;

    @Override
    public void onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
    }
};
