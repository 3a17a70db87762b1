/*
 * Handles the reply to a request that removes the series from the collection. Loading is hidden on
 * every path. A failed request toasts "收藏失败", and a successful reply restores the not-collected
 * icon, sets isCollect to 0 and toasts "取消收藏".
 */
package com.branelia.tv;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.http.HttpCallback;

class UncollectCallback extends HttpCallback
{
  final TVSeriesDetailActivity activity;

  UncollectCallback(TVSeriesDetailActivity paramTVSeriesDetailActivity)
  {
    this.activity = paramTVSeriesDetailActivity;
  }

  public void handleUncollectError(GyBaseResponse paramGyBaseResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
    this.activity.showToast("收藏失败");
  }

  public void handleUncollectResponse(GyBaseResponse paramGyBaseResponse)
  {
    this.activity.showLoading(false);
    // A reply without success only hides loading, leaving the icon and isCollect unchanged.
    if (paramGyBaseResponse.isSuccess())
    {
      this.activity.mCollectImg.setImageResource(R.drawable.series_nocollect_selector);
      this.activity.isCollect = 0;
      this.activity.showToast("取消收藏");
    }
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleUncollectError((GyBaseResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleUncollectResponse((GyBaseResponse)paramObject);
  }
}
