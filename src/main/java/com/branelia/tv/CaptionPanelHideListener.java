/*
 * Fires when the caption panel fragment hides and forwards the stored caption to the activity, but
 * only when a bound show id is saved in private shared preferences.
 */
package com.branelia.tv;

import android.text.TextUtils;

import com.branelia.network.model.HDCaptionModel;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

class CaptionPanelHideListener implements TvBaseFragment.OnFragmenHideListener {
    final TVStudyStoryActivity activity;
    final HDCaptionModel caption;
    CaptionPanelHideListener(TVStudyStoryActivity activity,HDCaptionModel caption){
        this.activity=activity;
        this.caption=caption;
    }

    @Override
    public void onHide(TvBaseFragment fragment) {
        // A missing key yields the empty default, which TextUtils.isEmpty treats like an empty
        // stored value, so nothing is forwarded.
        String showId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
        if (!TextUtils.isEmpty(showId)) {
            activity.onCaptionPanelHidden(caption);
        }
    }
}
