/*
 * Guide button handler on TVMainActivityNew2. It logs an analytics event, creates a
 * TvBindGuideFragment through newInstance, attaches a Main2GuideHideListener, and shows the
 * fragment in fragment_layout.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.fragment.TvBindGuideFragment;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;

class Main2GuideClickListener implements View.OnClickListener {
    final TVMainActivityNew2 activity;

    Main2GuideClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac34");
        TvBindGuideFragment fragment = TvBindGuideFragment.newInstance(true, true, -1, 2);
        fragment.setOnFragmenHideListener(new Main2GuideHideListener(this));
        activity.showInfoFragment(R.id.fragment_layout, fragment);
    }
}
