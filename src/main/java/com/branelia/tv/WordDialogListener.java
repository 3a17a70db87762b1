/*
 * Bridges the caption adapter to the story activity. It reports the gallery's selected position as
 * the playing index. On a word click it stops listening and pauses the video, then shows the word
 * dialog for ciBaId.
 */
package com.branelia.tv;

import com.branelia.adapter.CaptionCallback;

class WordDialogListener implements CaptionCallback {
    final TVStudyStoryActivity activity;
    WordDialogListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public int getPlayingIndex() {
        return activity.gallery.getSelectedItemPosition();
    }

    @Override
    public void onCaptionClick(String ciBaId) {
        // reset
        activity.stopListen();
        activity.pauseVideo();

        activity.showWordDialog(ciBaId);
    }
}
