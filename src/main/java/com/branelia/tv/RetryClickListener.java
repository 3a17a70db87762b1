/*
 * Retry button handler: stops listening and pauses the video before recording the current line
 * again, so no playback runs during the recording. Focus then returns to the caption gallery.
 */
package com.branelia.tv;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TVStudyStoryActivity activity;
    RetryClickListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopListen();
        activity.pauseVideo();
        activity.doRecord(activity.curLine);
        activity.setFocusView(activity.gallery);
    }
}
