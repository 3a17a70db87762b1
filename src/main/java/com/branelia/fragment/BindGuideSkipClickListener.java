/*
 * Click handler for TvBindGuideFragment whose onClick does nothing with the click or the fragment.
 */
package com.branelia.fragment;

import android.view.View;

class BindGuideSkipClickListener implements View.OnClickListener {
    final TvBindGuideFragment fragment;

    BindGuideSkipClickListener(TvBindGuideFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
    }
}
