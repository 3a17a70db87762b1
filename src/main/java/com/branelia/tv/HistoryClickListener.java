/*
 * History button handler on TVMainActivityNew. It logs an analytics event, then opens
 * TVHistoryActivity through the activity's startActivity overload with a horizontal animation
 * type.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.utility.AnimationUtils;

class HistoryClickListener implements View.OnClickListener {
    final TVMainActivityNew activity;

    HistoryClickListener(TVMainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac2");
        activity.startActivity(TVHistoryActivity.class,
                AnimationUtils.AnimationType.HORIZONTAL);
    }
}
