/*
 * Exit handler for TVMainActivityNew2. It calls BraneliaApp.stopGexinService with the activity,
 * then finishes the activity.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.BraneliaApp;

class Main2ExitListener implements View.OnClickListener {
    final TVMainActivityNew2 activity;

    Main2ExitListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BraneliaApp.stopGexinService(activity);
        activity.finish();
    }
}
