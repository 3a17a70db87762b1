/*
 * Dialog cancel handler for TVMainActivityNew2. Cancelling the dialog finishes the activity.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class Main2CancelFinishListener implements DialogInterface.OnCancelListener {
    final TVMainActivityNew2 activity;

    Main2CancelFinishListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
