/*
 * Cancel listener for the update dialog. When the version has forceType 1, cancelling closes the
 * activity; any other forceType just lets the dialog go.
 */
package com.cyrerex.lib.ui;

import android.content.DialogInterface;

import com.branelia.network.model.VersionInfoModel;

class VersionCancelListener implements DialogInterface.OnCancelListener {

	final BaseFragmentActivity activity;
	final VersionInfoModel versionInfo;
	
	VersionCancelListener(BaseFragmentActivity activity, VersionInfoModel versionInfo){
		this.activity = activity;
		this.versionInfo = versionInfo;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (versionInfo.forceType == 1) {
			activity.finish();
		}
	}
	
}
