/*
 * Click handler for TVNotifyWatchFragment whose onClick does nothing with the click or the
 * fragment.
 */
package com.branelia.fragment;

import android.view.View;

class NotifyEmptyClickListener implements View.OnClickListener {
    final TVNotifyWatchFragment fragment;

    NotifyEmptyClickListener(TVNotifyWatchFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
    }
}
