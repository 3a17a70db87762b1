/*
 * Negative-button handler for the update dialog. Declining a version whose forceType is 1 finishes
 * the activity, while any other forceType leaves it open.
 */
package com.cyrerex.lib.ui;

import android.content.DialogInterface;

import com.branelia.network.model.VersionInfoModel;

class VersionNegativeClickListener implements DialogInterface.OnClickListener {

	final BaseFragmentActivity activity;
	final VersionInfoModel versionInfo;
	
	VersionNegativeClickListener(BaseFragmentActivity activity, VersionInfoModel versionInfo){
		this.activity = activity;
		this.versionInfo = versionInfo;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (versionInfo.forceType == 1) {
			activity.finish();
		}
		
	}
	
}
