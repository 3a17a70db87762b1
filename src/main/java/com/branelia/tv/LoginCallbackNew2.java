/*
 * Handles the reply to a user refresh login on the TVMainActivityNew2 screen. The loading
 * indicator is hidden only if this request showed it. On success, the returned user replaces the
 * stored user and is persisted, and then the bind state and the device-id text are refreshed.
 */
package com.branelia.tv;

import com.branelia.AppParams;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;

class LoginCallbackNew2 extends HttpCallback
{
  final TVMainActivityNew2 activity;
  final boolean showLoading;
  final HDUserModel cachedUser;

  LoginCallbackNew2(TVMainActivityNew2 paramTVMainActivityNew2, boolean showLoading, HDUserModel cachedUser)
  {
    this.activity = paramTVMainActivityNew2;
    this.showLoading = showLoading;
    this.cachedUser = cachedUser;
  }

  public void handleLoginError(HDLoginResponse paramHDLoginResponse, Throwable paramThrowable)
  {
    if (this.showLoading)
      this.activity.showLoading(false);
  }

  public void handleLoginResponse(HDLoginResponse paramHDLoginResponse)
  {
    if (this.showLoading)
      this.activity.showLoading(false);
    // A reply without success changes nothing but the loading indicator.
    if (paramHDLoginResponse.isSuccess())
    {
      HDUserModel localHDUserModel = paramHDLoginResponse.getUser();
      // The cached user's showId and token override the values in the reply, so cachedUser must be
      // non-null whenever the reply succeeds.
      localHDUserModel.showId = this.cachedUser.showId;
      localHDUserModel.token = this.cachedUser.token;
      AppParams.getInstance().setUser(localHDUserModel);
      AppParams.getInstance().saveAppParams();
      this.activity.refreshBindState();
      this.activity.versionNameView.setText("设备ID: " + String.format("%d", new Object[] { Long.valueOf(AppParams.getInstance().getUserId()) }));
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
