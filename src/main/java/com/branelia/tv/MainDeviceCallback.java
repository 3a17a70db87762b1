/*
 * Handles the device login on the main screen. On success the returned user becomes both the
 * visitor and the current user and is saved; the screen then requests its data and shows the user
 * id. A failed response or a failed request shows the visitor-login failure dialog.
 */
package com.branelia.tv;

import com.branelia.AppParams;
import com.branelia.network.api.ClientIdApi;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;

class MainDeviceCallback extends HttpCallback{
	final TVMainActivityNew activity;
	MainDeviceCallback(TVMainActivityNew mainActivityNew){
		activity=mainActivityNew;
	}
	@Override
	public void onSuccess(Object data){
		onDeviceLoaded((HDLoginResponse)data);
	}
	@Override
	public void onFailed(Object data, Throwable throwable){
		onDeviceFailed((HDLoginResponse)data,throwable);
	}
	public void onDeviceLoaded(HDLoginResponse hdLoginResponse){
		activity.showLoading(false);
		if(hdLoginResponse.isSuccess()){
			AppParams.getInstance().setVistorUser(hdLoginResponse.user);
			AppParams.getInstance().setUser(hdLoginResponse.user);
			AppParams.getInstance().saveAppParams();
			activity.requestData();

			// 登陆设备成功后更新用户的clientId信息
			String clientId = AppParams.getInstance().getClientId();
			// Sends the stored client id with no callback, so the outcome of that call is not
			// observed here.
			ClientIdApi.modifyStuClientId(clientId, null);
			activity.versionName.setText("设备ID: " + String.format("%d", AppParams.getInstance().getUserId()));
		}else{
			activity.showVistorLoginFailDialog();
		}
	}

	public void onDeviceFailed(HDLoginResponse hdLoginResponse, Throwable t){
		activity.showLoading(false);
		activity.showVistorLoginFailDialog();
	}
}
