/*
 * Handles a login refresh on the main screen. On success the returned user replaces the current
 * one and is saved, the buttons are refreshed, and the device ID label shows the new user id.
 */
package com.branelia.tv;

import com.branelia.AppParams;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;

class MainLoginCallback extends HttpCallback{
	final TVMainActivityNew activity;
	final boolean showLoading;
	final HDUserModel user;
	MainLoginCallback(TVMainActivityNew mainActivityNew, boolean showLoading, HDUserModel user){
		this.activity=mainActivityNew;
		this.showLoading=showLoading;
		this.user=user;
	}
	@Override
	public void onSuccess(Object data){
		onLoginSucceeded((HDLoginResponse)data);
	}
	@Override
	public void onFailed(Object data, Throwable throwable){
		onLoginError((HDLoginResponse)data,throwable);
	}
	public void onLoginSucceeded(HDLoginResponse hdLoginResponse){
		// Loading is hidden only when this request showed it; the error path follows the same
		// rule.
		if(showLoading)
			activity.showLoading(false);
		if(hdLoginResponse.isSuccess()){
			HDUserModel loginedUser = hdLoginResponse.getUser();
			// The user the request was made with supplies showId and token. These overwrite the
			// same fields on the returned user before it is stored.
			loginedUser.showId = user.showId;
			loginedUser.token = user.token;
			AppParams.getInstance().setUser(loginedUser);
			AppParams.getInstance().saveAppParams();
			activity.updateBtns();
			activity.versionName.setText("设备ID: " + String.format("%d", AppParams.getInstance().getUserId()));
		}
	}

	public void onLoginError(HDLoginResponse hdLoginResponse, Throwable t){
		if(showLoading){
			activity.showLoading(false);
		}
	}
}
