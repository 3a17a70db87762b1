/*
 * A single button that switches between binding and unbinding. With a null or empty show ID it
 * submits a bind; otherwise it logs ac35 and unbinds.
 */
package com.branelia.fragment;

import android.text.TextUtils;
import android.view.View;

import com.branelia.util.JhAnalyseManager;

class BindSubmitClickListener implements View.OnClickListener {
    final TVBindFragment fragment;

    BindSubmitClickListener(TVBindFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        if (TextUtils.isEmpty(fragment.showId)) {
            fragment.submitBind();
        } else {
            JhAnalyseManager.onEvent("ac35");
            fragment.unbind();
        }
    }
}
