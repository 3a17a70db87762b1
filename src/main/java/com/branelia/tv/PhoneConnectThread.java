/*
 * Background thread that plays PCM audio for phoneAddress through PcmAudioUtils. A
 * PhoneConnectCallback reports completion back to the activity. The thread's whole work is this
 * one playPcmAudio call.
 */
package com.branelia.tv;

import com.branelia.util.PcmAudioUtils;

class PhoneConnectThread extends Thread {
    final TVStudyStoryActivity activity;
    final String phoneAddress;

    PhoneConnectThread(TVStudyStoryActivity activity, String phoneAddress){
        this.activity=activity;
        this.phoneAddress=phoneAddress;
    }

    @Override
    public void run() {
        // 开始播放
        PcmAudioUtils.playPcmAudio(activity, phoneAddress, 8000, new PhoneConnectCallback(this));
    }
}
