/*
 * Search button handler on TVMainActivityNew2. It logs an analytics event, then opens
 * TVSeriesSearchActivity through the activity's startActivity helper.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class Main2SearchClickListener implements View.OnClickListener {
    final TVMainActivityNew2 activity;

    Main2SearchClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac40");
        activity.startActivity(TVSeriesSearchActivity.class);
    }
}
