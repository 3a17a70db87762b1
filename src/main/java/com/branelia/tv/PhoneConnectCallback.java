/*
 * Playback callback for the phone-connect audio. When playback finishes, it posts a success task
 * to the activity's handler, so the follow-up runs on the handler's thread instead of the calling
 * one.
 */
package com.branelia.tv;

import com.branelia.util.PlaybackCallback;

class PhoneConnectCallback implements PlaybackCallback {
    final PhoneConnectThread owner;

    PhoneConnectCallback(PhoneConnectThread owner){
        this.owner=owner;
    }

    @Override
    public void onPlaybackFinished() {
        owner.activity.getHandler().post(new PhoneConnectSuccessTask(this));
    }
}
