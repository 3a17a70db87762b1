/*
 * Click handler that closes the owning TVExitNotifyFragment through finishSelf when clicked.
 */
package com.branelia.fragment;

import android.view.View;

class ExitCloseClickListener implements View.OnClickListener {
    final TVExitNotifyFragment fragment;

    ExitCloseClickListener(TVExitNotifyFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.finishSelf();
    }
}
