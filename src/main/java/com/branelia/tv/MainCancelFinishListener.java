/*
 * Dialog cancel handler for TVMainActivityNew. Cancelling the dialog finishes the activity.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class MainCancelFinishListener implements DialogInterface.OnCancelListener {
    final TVMainActivityNew activity;

    MainCancelFinishListener(TVMainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
