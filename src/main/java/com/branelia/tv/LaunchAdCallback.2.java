/*
 * Receives purchase ad info for the main screen. The loading indicator is hidden on every reply,
 * and only a successful response has its data stored in the PurcharseAdCacheManager singleton.
 */
package com.branelia.tv;

import com.branelia.manager.PurcharseAdCacheManager;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class LaunchAdCallback extends HttpCallback
{
  final TVMainActivityRecycleView activity;

  LaunchAdCallback(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  public void handleAdInfoError(HDLaunchAdInfoResponse paramHDLaunchAdInfoResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
  }

  public void handleAdInfoResponse(HDLaunchAdInfoResponse paramHDLaunchAdInfoResponse)
  {
    this.activity.showLoading(false);
    // An unsuccessful reply or a network failure leaves whatever ad info the cache already holds
    // untouched.
    if (paramHDLaunchAdInfoResponse.isSuccess())
      PurcharseAdCacheManager.getInstance().setPurcharseAdInfo(paramHDLaunchAdInfoResponse.data);
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleAdInfoError((HDLaunchAdInfoResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleAdInfoResponse((HDLaunchAdInfoResponse)paramObject);
  }
}
