/*
 * Handles the reply to the visitor device login on the main screen. Every path hides the loading
 * indicator. Any failure, or a reply without success, shows the visitor-login failure dialog.
 */
package com.branelia.tv;

import com.branelia.AppParams;
import com.branelia.network.api.ClientIdApi;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;

class DeviceLoginCallback extends HttpCallback
{
  final TVMainActivityRecycleView activity;

  DeviceLoginCallback(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  public void handleLoginError(HDLoginResponse paramHDLoginResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
    this.activity.showVistorLoginFailDialog();
  }

  public void handleLoginResponse(HDLoginResponse paramHDLoginResponse)
  {
    this.activity.showLoading(false);
    if (paramHDLoginResponse.isSuccess())
    {
      // The returned user is stored both as visitor and as current user and persisted, and
      // requestData is called only after that.
      AppParams.getInstance().setVistorUser(paramHDLoginResponse.user);
      AppParams.getInstance().setUser(paramHDLoginResponse.user);
      AppParams.getInstance().saveAppParams();
      this.activity.requestData();
      // The client id is sent with a null callback, so its outcome is not handled here.
      ClientIdApi.modifyStuClientId(AppParams.getInstance().getClientId(), null);
      // Shows the user id in decimal, e.g. id 1024 gives "设备ID: 1024".
      this.activity.versionName.setText("设备ID: " + String.format("%d", new Object[] { Long.valueOf(AppParams.getInstance().getUserId()) }));
    }
    else
    {
      this.activity.showVistorLoginFailDialog();
    }
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleLoginError((HDLoginResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleLoginResponse((HDLoginResponse)paramObject);
  }
}
