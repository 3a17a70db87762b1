/*
 * Handles a click on one lesson in the watch screen's lesson list. It logs the click, then opens
 * the study screen directly if an account is bound. Otherwise it first shows a bind fragment, and
 * that fragment's hide listener retries the launch. Before each launch, the lesson is set as the
 * current lesson in LessonCacheManager.
 */
package com.branelia.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.branelia.fragment.TVNewBindFragment;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

class LessonClickListener implements View.OnClickListener {

    final TVWatchStoryActivity activity;
    final HDLessonInfoModel lesson;

    LessonClickListener( TVWatchStoryActivity activity,  HDLessonInfoModel lesson)
    {
        this.activity = activity;
        this.lesson = lesson;
    }

    @Override
    public void onClick(View v) {
        // Analytics event ac54 carries the category name as pid, the scene title as sid and the
        // lesson title as kid.
        Map<String, String> params = new HashMap<String, String>();//单点日志
        params.put("pid", activity.sortName);
        params.put("sid", activity.sceneInfoModel.title);
        params.put("kid", lesson.title);
        JhAnalyseManager.onEventWithParams("ac54", params);

        // An empty bind_showid private preference means no account is bound yet.
        String openid = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");

        if (TextUtils.isEmpty(openid))
        {
            activity.pauseVideo();
            // Set to false here, while WatchStoryVideoCompleteListener sets it to true when it
            // shows the buy-VIP page.
            activity.isBackFromBuyVip = false;

            TvBaseFragment infoFragment = new TVNewBindFragment  ();
            Bundle args = new Bundle();
            args.putBoolean("extra0",true);

            infoFragment.setArguments(args);

            // The hide listener keeps this listener so that, after binding, it can reach the same
            // lesson and activity.
            infoFragment.setOnFragmenHideListener(new BindFragmentHideListener(LessonClickListener.this));

            activity.showInfoFragment(R.id.fragment_layout, infoFragment);


        } else
        {
            LessonCacheManager.getInstance().setCurLessonDetail(lesson);

            TVStudyStoryActivity.launchActivity(activity, activity.sortName, activity.sceneInfoModel.title);

        }

    }
};
