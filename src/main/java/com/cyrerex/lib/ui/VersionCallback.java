/*
 * HTTP callback for a version check that shows the update dialog when the server's versionCode
 * exceeds the installed one. Silent mode suppresses the loading-indicator change and every toast,
 * but it still shows that dialog and passes silent along.
 */
package com.cyrerex.lib.ui;

import com.branelia.AppEnvironment;
import com.branelia.network.model.VersionInfoModel;
import com.branelia.network.response.VersionResponse;
import com.cyrerex.lib.http.HttpCallback;

class VersionCallback extends HttpCallback<VersionResponse> {

	final BaseFragmentActivity activity;
	final boolean silent;
	VersionCallback(BaseFragmentActivity activity, boolean silent){
		this.activity = activity;
		this.silent = silent;
	}
	
	@Override
	public void onFailed(VersionResponse application, Throwable e) {
		if(!silent) {
			activity.showLoading(false);
		}
	}

	@Override
	public void onSuccess(VersionResponse response) {
		if(!silent) {
			activity.showLoading(false);
		}
		if (response.isSuccessWithoutToast()) {// 判断状态码是否有效
			if(response.versionInfos != null) {
				VersionInfoModel versionInfo = response.versionInfos;
				// For example, installed 10 and server 12 shows the dialog; an installed code
				// equal to or higher than the server's counts as up to date.
				if (AppEnvironment.VERSION_CODE < versionInfo.versionCode) {
					activity.showNewVersionDialog(versionInfo, silent);
				} else {
					if(!silent) {
						activity.showToast("已经是最新版本");
					}
				}
			} else {
				if(!silent) {
					activity.showToast("已经是最新版本");
				}
			}
		}else{
			if(!silent) {
				activity.showToast(response.getMessage());
			}
		}
	}
}
