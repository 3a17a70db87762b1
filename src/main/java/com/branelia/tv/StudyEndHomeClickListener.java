/*
 * Home button handler on the study end screen. It logs an analytics event, opens the main screen
 * with a horizontal animation and finishes this activity.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.utility.AnimationUtils;

class StudyEndHomeClickListener implements View.OnClickListener {
    final TVStudyEndActivity activity;
    StudyEndHomeClickListener(TVStudyEndActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        JhAnalyseManager.onEvent("ac26");
        // 退出到主页面
        activity.startActivity(TVMainActivityNew.class, AnimationUtils.AnimationType.HORIZONTAL);
        activity.finish();
    }
}
