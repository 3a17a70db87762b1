/*
 * Handles the reply to a request that marks the series as collected. Both paths first hide the
 * loading indicator. A failed request toasts "收藏失败", while a successful reply switches the collect
 * icon and sets isCollect to 1.
 */
package com.branelia.tv;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.http.HttpCallback;

class CollectSuccessCallback extends HttpCallback
{
  final TVSeriesDetailActivity activity;

  CollectSuccessCallback(TVSeriesDetailActivity paramTVSeriesDetailActivity)
  {
    this.activity = paramTVSeriesDetailActivity;
  }

  public void handleCollectError(GyBaseResponse paramGyBaseResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
    this.activity.showToast("收藏失败");
  }

  public void handleCollectResponse(GyBaseResponse paramGyBaseResponse)
  {
    this.activity.showLoading(false);
    // A reply that arrives but reports no success only hides loading: no toast is shown, and the
    // icon and isCollect stay as they were.
    if (paramGyBaseResponse.isSuccess())
    {
      this.activity.mCollectImg.setImageResource(R.drawable.series_iscollect_selector);
      this.activity.isCollect = 1;
      this.activity.showToast("收藏成功");
    }
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleCollectError((GyBaseResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleCollectResponse((GyBaseResponse)paramObject);
  }
}
