/*
 * Replay button handler: pauses the video, starts listening to the current line again and returns
 * focus to the caption gallery.
 */
package com.branelia.tv;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    final TVStudyStoryActivity activity;
    ReplayClickListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.pauseVideo();
        activity.doListen(activity.curLine);
        activity.setFocusView(activity.gallery);
    }
}
