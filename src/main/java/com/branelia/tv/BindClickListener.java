/*
 * Click handler for a TVMainActivityNew button. It logs an analytics event, then shows a new
 * TVNewBindFragment in the fragment_layout container, with a BindHideListener attached.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.fragment.TVNewBindFragment;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;
import com.cyrerex.lib.ui.TvBaseFragment;

class BindClickListener implements View.OnClickListener {
    final TVMainActivityNew activity;

    BindClickListener(TVMainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac5");
        TvBaseFragment fragment = new TVNewBindFragment();
        // The hide callback is attached before showInfoFragment, so it is already in place when
        // the fragment appears.
        fragment.setOnFragmenHideListener(new BindHideListener(this));
        activity.showInfoFragment(R.id.fragment_layout, fragment);
    }
}
