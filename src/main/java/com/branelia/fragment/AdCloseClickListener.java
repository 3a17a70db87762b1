/*
 * Click handler that closes the owning TVADFragment by calling its finishSelf each time the view
 * is clicked.
 */
package com.branelia.fragment;

import android.view.View;

class AdCloseClickListener implements View.OnClickListener {
    final TVADFragment fragment;

    AdCloseClickListener(TVADFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.finishSelf();
    }
}
