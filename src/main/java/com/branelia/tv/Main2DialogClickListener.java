/*
 * Dialog button handler on TVMainActivityNew2. It dismisses the dialog first, then calls
 * loadUserData on the activity.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class Main2DialogClickListener implements DialogInterface.OnClickListener {
    final TVMainActivityNew2 activity;

    Main2DialogClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.loadUserData();
    }
}
