/*
 * Click handler that closes the owning TVPaySuccessFragment through finishSelf when clicked.
 */
package com.branelia.fragment;

import android.view.View;

class PaySuccessCloseClickListener implements View.OnClickListener {
    final TVPaySuccessFragment fragment;

    PaySuccessCloseClickListener(TVPaySuccessFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.finishSelf();
    }
}
