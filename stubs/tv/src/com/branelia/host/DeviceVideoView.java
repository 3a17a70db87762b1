/*
 * Part of the TV host stand-in: on a device a VideoView plays through its MediaPlayer, which
 * prepares, plays and completes; Robolectric's own VideoView shadow only records calls. This
 * shadow lets VideoView run its own code on Robolectric's ShadowMediaPlayer (media info from
 * TvDriver, the surface from TvDriver.pump). Registered for the host and the tests in
 * robolectric.properties.
 */
package com.branelia.host;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(VideoView.class)
public class DeviceVideoView extends ShadowSurfaceView {
}
