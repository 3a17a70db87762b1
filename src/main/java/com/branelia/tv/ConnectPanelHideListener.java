/*
 * When the phone-connect panel hides, clears the activity's reference to it, hides the fragment
 * container, refreshes the buttons and sends the disconnect call.
 */
package com.branelia.tv;

import android.view.View;

import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyAnalyseProxy;

class ConnectPanelHideListener implements TvBaseFragment.OnFragmenHideListener {
    final TVStudyStoryActivity activity;
    ConnectPanelHideListener(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onHide(TvBaseFragment fragment) {
        activity.waitRecognizeFragment=null;

        activity.fragmentLayout.setVisibility(View.GONE);
        activity.updateBtns();
        activity.callPhoneDisconnect();

        // If receiveResponse is still false at this point, the attempt counts as a failed phone
        // connection and is reported as an analytics event.
        if(!activity.receiveResponse){
            GyAnalyseProxy.onEvent(activity, "ConnectPhoneFailed");
        }
    }
}
