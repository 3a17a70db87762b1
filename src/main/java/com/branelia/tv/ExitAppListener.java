/*
 * Exit button handler for TVMainActivityNew. It sets the exitApp flag, calls
 * BraneliaApp.stopGexinService, then ends the process with System.exit(0).
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.BraneliaApp;

class ExitAppListener implements View.OnClickListener {
    final TVMainActivityNew activity;

    ExitAppListener(TVMainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitApp = true;
        BraneliaApp.stopGexinService(activity);
        System.exit(0);
    }
}
