/*
 * Search button handler on TVMainActivityNew. It logs an analytics event, then opens
 * TVSeriesSearchActivity through the activity's startActivity helper.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class SearchClickListener implements View.OnClickListener {
    final TVMainActivityNew activity;

    SearchClickListener(TVMainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac40");
        activity.startActivity(TVSeriesSearchActivity.class);
    }
}
