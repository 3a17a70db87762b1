/*
 * Runs after the bind fragment opened by LessonClickListener hides. If binding succeeded, it
 * finishes that click by caching the chosen lesson and opening the study screen.
 */
package com.branelia.tv;

import android.text.TextUtils;

import com.branelia.manager.LessonCacheManager;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

class BindFragmentHideListener implements TvBaseFragment.OnFragmenHideListener {

    final LessonClickListener parent;

    BindFragmentHideListener( LessonClickListener parent)
    {
        this.parent = parent;
    }


    @Override
    public void onHide(TvBaseFragment f) {
        String openid = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");

        // The bind id is read again because the fragment may have stored it. If it is still empty
        // nothing happens, and the video stays paused.
        if (!TextUtils.isEmpty(openid))
        {
            LessonCacheManager.getInstance().setCurLessonDetail(parent.lesson);
            TVStudyStoryActivity.launchActivity(parent.activity, parent.activity.sortName, parent.activity.sceneInfoModel.title);

        }

    }
};
