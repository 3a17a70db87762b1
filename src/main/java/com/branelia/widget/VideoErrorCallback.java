/*
 * Callback receiving a MediaPlayer error with its what and extra codes.
 */
package com.branelia.widget;

import android.media.MediaPlayer;

public interface VideoErrorCallback {
    void onVideoError(MediaPlayer mediaPlayer, int what, int extra);
}
