/*
 * Click handler on TVMainActivityNew2 that logs an analytics event, then opens
 * TVCollectionActivity through its launchActivity helper, passing the activity as context.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class Main2CollectionClickListener implements View.OnClickListener {
    final TVMainActivityNew2 activity;

    Main2CollectionClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JhAnalyseManager.onEvent("ac42");
        TVCollectionActivity.launchActivity(activity);
    }
}
