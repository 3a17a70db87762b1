/*
 * History button handler on TVMainActivityNew2. It logs an analytics event, then opens
 * TVHistoryActivity through the activity's startActivity overload with a horizontal animation
 * type.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.utility.AnimationUtils;

class Main2HistoryClickListener implements View.OnClickListener {
    final TVMainActivityNew2 activity;

    Main2HistoryClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac2");
        activity.startActivity(TVHistoryActivity.class,
                AnimationUtils.AnimationType.HORIZONTAL);
    }
}
