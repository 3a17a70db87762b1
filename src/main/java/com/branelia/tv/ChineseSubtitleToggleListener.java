/*
 * Flips the Chinese subtitle setting kept in the language_ch preference, applies it to the video
 * captions and the button icon, and records the change as an analytics event.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.manager.LessonCacheManager;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

class ChineseSubtitleToggleListener implements View.OnClickListener {

    final TVWatchStoryActivity activity;

    ChineseSubtitleToggleListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The default is true, so the first press on a fresh install turns Chinese subtitles off.
        boolean isChineseOn = SharedPreferencesUtils.getBoolean("language_ch", true);
        SharedPreferencesUtils.putBoolean("language_ch", !isChineseOn);
        activity.videoView.showCaption(activity.sceneInfoResponse.getSceneInfoModel().hasEnglishSubtitle == 0, !isChineseOn);
        // After the flip the icon offers the opposite action: with subtitles now on, it shows the
        // close icon.
        activity.captionBtn.setImageResource(!isChineseOn ? R.drawable.study_close_chinese_selector : R.drawable.study_open_chinese_selector);
        Map<String, String> params = new HashMap<String, String>();
        if (activity.videoView != null && activity.videoView.getPlayerDuration() > 0) {
            // The label becomes sp_<category>_<scene>, so category Animals and scene Farm give
            // sp_Animals_Farm. It is sent only once the player reports a positive duration.
            String lable = "sp_*_#";
            lable = lable.replace("*", LessonCacheManager.getInstance().getCategoryName());
            lable = lable.replace("#", LessonCacheManager.getInstance().getSceneName());

            params.put("id", lable);

            // ac16 records turning Chinese off, because it was on before the press; ac17 records
            // turning it on.
            JhAnalyseManager.onEventWithParams(isChineseOn ? "ac16" : "ac17", params);
        }
    }
};
