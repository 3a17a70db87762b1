/*
 * Handles a click on a caption gallery item by stopping any listening and pausing the video, then
 * either finishing the lesson or replaying that caption's line.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

import com.branelia.network.model.HDCaptionModel;
import com.cyrerex.lib.utils.GyLog;

class CaptionGalleryClickListener implements AdapterView.OnItemClickListener {
    final TVStudyStoryActivity activity;
    CaptionGalleryClickListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GyLog.d("--------------------------------gallery onItemClick:" + position);
        activity.stopListen();
        activity.pauseVideo();
        // The last adapter slot is the end item. With a count of 5, a click at position 4 calls
        // doClickEnd instead of looking up a caption.
        if (position == activity.adapter.getCount() - 1) {
            activity.doClickEnd();
        }
        else {
            // Replays only when the video is idle. Positions below count minus one index
            // hdCaptionModels directly, so the gallery and that list must stay aligned.
            if (!activity.videoView.isPlaying()) {
                HDCaptionModel caption = activity.lessonInfoModel.hdCaptionModels.get(position);
                activity.playVideo(caption);
            }
        }
    }
}
