/*
 * Click handler that closes the owning TVNotifyWatchFragment through finishSelf when clicked.
 */
package com.branelia.fragment;

import android.view.View;

class NotifyCloseClickListener implements View.OnClickListener {
    final TVNotifyWatchFragment fragment;

    NotifyCloseClickListener(TVNotifyWatchFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.finishSelf();
    }
}
