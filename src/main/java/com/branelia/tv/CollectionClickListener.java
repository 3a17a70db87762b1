/*
 * Click handler on TVMainActivityNew that logs an analytics event, then opens TVCollectionActivity
 * through its launchActivity helper, passing the main activity as context.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class CollectionClickListener implements View.OnClickListener {
    final TVMainActivityNew activity;

    CollectionClickListener(TVMainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac42");
        TVCollectionActivity.launchActivity(activity);
    }
}
