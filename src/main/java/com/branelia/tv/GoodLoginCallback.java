/*
 * Handles a login refresh for the good-list screen. On success it stores the returned user as the
 * current user, saves the app parameters and refreshes the displayed user info.
 */
package com.branelia.tv;

import com.branelia.AppParams;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;

class GoodLoginCallback extends HttpCallback<HDLoginResponse>{
	final TVGoodListActivity activity;
	final boolean showLoading;
	final HDUserModel user;
	GoodLoginCallback(TVGoodListActivity tvGoodListActivity, boolean showLoading, HDUserModel user){
		this.activity=tvGoodListActivity;
		this.showLoading=showLoading;
		this.user=user;
	}
	@Override
	public void onSuccess(HDLoginResponse data){
		onLoginLoaded((HDLoginResponse)data);
	}
	@Override
	public void onFailed(HDLoginResponse data, Throwable throwable){
		onLoginFailed((HDLoginResponse)data, throwable);
	}
	public void onLoginLoaded(HDLoginResponse hdLoginResponse){
		// The loading indicator is hidden only when this request was the one that showed it; the
		// failure path follows the same rule.
		if(showLoading){
			activity.showLoading(false);
		}
		if(hdLoginResponse.isSuccess()){
			HDUserModel loginedUser = hdLoginResponse.getUser();
			// The returned user takes showId and token from the user the request was made with, so
			// those two values survive when the user is replaced.
			loginedUser.showId = user.showId;
			loginedUser.token = user.token;
			AppParams.getInstance().setUser(loginedUser);
			AppParams.getInstance().saveAppParams();
			activity.refreshUserInfo();
		}
	}

	public void onLoginFailed(HDLoginResponse hdLoginResponse, Throwable t){
		if(showLoading){
			activity.showLoading(false);
		}
	}
}
