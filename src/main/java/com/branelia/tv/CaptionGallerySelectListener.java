/*
 * Reacts to gallery selection moves. Selecting the trailing end item pauses the video, and
 * selecting a caption starts that caption's playback unless it is already the current line. The
 * gallery is then redrawn and the buttons refreshed.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

import com.branelia.network.model.HDCaptionModel;

class CaptionGallerySelectListener implements AdapterView.OnItemSelectedListener {
    final TVStudyStoryActivity activity;
    CaptionGallerySelectListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.stopListen();
        if (position == activity.adapter.getCount() - 1) {
            activity.pauseVideo();
        }
        else if (position < activity.adapter.getCount() - 1) {
            HDCaptionModel caption = activity.lessonInfoModel.hdCaptionModels.get(position);
            // The reference comparison with curLine keeps a re-selection of the line already
            // playing from restarting it.
            if (activity.curLine != caption) {
                activity.pauseVideo();
                activity.playVideo(caption);
            }
        }

        // Runs for every selection, including the end item, so highlighted views and button states
        // follow the new position.
        activity.adapter.notifyDataSetChanged();

        activity.updateBtns();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
