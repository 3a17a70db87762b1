/*
 * Dialog cancel listener that forwards any cancellation of the progress dialog to the activity's
 * onProgressDialogCancel method.
 */
package com.cyrerex.lib.ui;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener{
	final BaseFragmentActivity activity;
	ProgressCancelListener(BaseFragmentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onProgressDialogCancel();
	}
	
}
