/*
 * Runnable that plays the voice URL of the caption captured at construction, so a later run still
 * uses that caption even if the current line has changed.
 */
package com.branelia.tv;

import com.branelia.network.model.HDCaptionModel;

class CaptionVoiceTask implements Runnable {
    final TVStudyStoryActivity activity;
    final HDCaptionModel caption;
    CaptionVoiceTask(TVStudyStoryActivity activity,HDCaptionModel caption){
        this.activity = activity;
        this.caption = caption;
    }

    @Override
    public void run() {
        activity.playVoice(caption.voiceUrl);
    }
}
