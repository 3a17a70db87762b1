/*
 * Callback with no arguments, invoked to report a playback event.
 */
package com.branelia.widget;

public interface PlaybackEventListener {
	public void onPlaybackEvent();
}
