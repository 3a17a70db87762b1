/*
 * Click handler that records analytics event ac39, then opens WebPageActivity with the ad title
 * and link URL read from the TVADFragment at click time.
 */
package com.branelia.fragment;

import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.tv.WebPageActivity;

class AdOpenClickListener implements View.OnClickListener {
    final TVADFragment fragment;

    AdOpenClickListener(TVADFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        JhAnalyseManager.onEvent("ac39");
        WebPageActivity.launchActivity(fragment.getActivity(), fragment.adTitle, fragment.adHrefUrl);
    }
}
