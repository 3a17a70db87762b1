/*
 * Click handler for TVSaoVipFragment whose onClick does nothing with the click or the fragment.
 */
package com.branelia.fragment;

import android.view.View;

class SaoVipEmptyClickListener implements View.OnClickListener {
    final TVSaoVipFragment fragment;

    SaoVipEmptyClickListener(TVSaoVipFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
    }
}
