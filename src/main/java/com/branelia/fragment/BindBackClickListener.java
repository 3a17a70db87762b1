/*
 * Back button handler for TVBindFragment that logs analytics event ac8 before closing the fragment
 * through finishSelf.
 */
package com.branelia.fragment;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class BindBackClickListener implements View.OnClickListener {
    final TVBindFragment fragment;

    BindBackClickListener(TVBindFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        JhAnalyseManager.onEvent("ac8");
        fragment.finishSelf();
    }
}
