/*
 * Click handler for TVPaySuccessFragment whose onClick does nothing with the click or the
 * fragment.
 */
package com.branelia.fragment;

import android.view.View;

class PaySuccessEmptyClickListener implements View.OnClickListener {
    final TVPaySuccessFragment fragment;

    PaySuccessEmptyClickListener(TVPaySuccessFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
    }
}
