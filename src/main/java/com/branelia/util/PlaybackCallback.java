/*
 * Notified by playPcmAudio when playback ends, including after caught I/O errors.
 */
package com.branelia.util;

public interface PlaybackCallback {
    public void onPlaybackFinished();
}
