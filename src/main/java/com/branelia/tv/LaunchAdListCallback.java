/*
 * Receives the launch ad list for the main screen. It fills the banner list of the activity's
 * adapter and then rebuilds the screen through setData; errors only hide the loading indicator.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class LaunchAdListCallback extends HttpCallback
{
  final TVMainActivityRecycleView activity;

  LaunchAdListCallback(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  public void handleAdListError(HDLaunchAdInfoResponse paramHDLaunchAdInfoResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
  }

  public void handleAdListResponse(HDLaunchAdInfoResponse paramHDLaunchAdInfoResponse)
  {
    this.activity.showLoading(false);
    // The gift button is only ever made visible here and never hidden, so a later reply without
    // bindGift leaves it shown.
    if (paramHDLaunchAdInfoResponse.bindGift != null)
      this.activity.btnGift.setVisibility(View.VISIBLE);
    if (paramHDLaunchAdInfoResponse.data != null)
    {
      this.activity.adapter.bannerAdModels.clear();
      this.activity.adapter.bannerAdModels.addAll(paramHDLaunchAdInfoResponse.data);
    }
    // setData runs even when data is null, and then the previous banners stay in the adapter.
    this.activity.setData();
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleAdListError((HDLaunchAdInfoResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleAdListResponse((HDLaunchAdInfoResponse)paramObject);
  }
}
