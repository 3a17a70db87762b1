/*
 * Deferred step that moves focus to the gallery, selects the caption at index and starts the phone
 * connection for that caption.
 */
package com.branelia.tv;

import com.branelia.network.model.HDCaptionModel;

class CaptionSelectTask implements Runnable {
    final TVStudyStoryActivity activity;
    final int index;
    CaptionSelectTask(TVStudyStoryActivity activity,int index){
        this.activity=activity;
        this.index=index;
    }

    @Override
    public void run() {
        // Does nothing when the list is null or index is at or beyond its size, for example index
        // 3 on a list of 3.
        if(activity.lessonInfoModel.hdCaptionModels!=null&&index<activity.lessonInfoModel.hdCaptionModels.size()) {
            activity.setFocusView(activity.gallery);
            activity.gallery.setSelection(index);
            HDCaptionModel caption = activity.lessonInfoModel.hdCaptionModels.get(index);
            activity.callPhoneConnect(caption);
        }
    }
}
