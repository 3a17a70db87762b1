/*
 * Click handler that logs event ac35 and then calls logout on the TVNewBindFragment.
 */
package com.branelia.fragment;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class NewBindClickListener implements View.OnClickListener {
    final TVNewBindFragment fragment;

    NewBindClickListener(TVNewBindFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        JhAnalyseManager.onEvent("ac35");
        fragment.logout();
    }
}
