/*
 * Dialog button listener that starts downloading a new APK. It builds a target file name from the
 * version name and passes the version's URL to a DownloadTask.
 */
package com.cyrerex.lib.ui;

import android.content.DialogInterface;

import com.branelia.AppEnvironment;
import com.branelia.download.DownloadTask;
import com.branelia.network.model.VersionInfoModel;

class UpdateClickListener implements DialogInterface.OnClickListener {

	final BaseFragmentActivity activity;
	final VersionInfoModel versionInfo;
	
	UpdateClickListener(BaseFragmentActivity activity, VersionInfoModel versionInfo){
		this.activity = activity;
		this.versionInfo = versionInfo;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dots become underscores, so version name 2.1.3 yields a file name ending in _2_1_3.apk
		// in the download directory.
		String file = AppEnvironment.getDownloadApkFileDir(activity) + "GuaguaTV_" + versionInfo.versionname.replace(".", "_") + ".apk";
		DownloadTask downloadTask = new DownloadTask(activity, file);
		downloadTask.execute(versionInfo.url);
	}
	
}
