/*
 * Bind button handler on TVMainActivityNew2. It logs an analytics event, then shows a new
 * TVNewBindFragment in fragment_layout, with a HideListenerNew2 built from this listener attached.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.fragment.TVNewBindFragment;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;
import com.cyrerex.lib.ui.TvBaseFragment;

class MainNew2Wrapper implements View.OnClickListener {
    final TVMainActivityNew2 activity;

    MainNew2Wrapper(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac5");
        TvBaseFragment fragment = new TVNewBindFragment();
        // The hide callback is attached before showInfoFragment, so it is already in place when
        // the fragment appears.
        fragment.setOnFragmenHideListener(new HideListenerNew2(this));
        activity.showInfoFragment(R.id.fragment_layout, fragment);
    }
}
