/*
 * Receives series sort info for the detail screen. The loading indicator is hidden on every reply,
 * and only a successful reply stores sortInfo in the activity and redraws it.
 */
package com.branelia.tv;

import com.branelia.network.response.SortInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class SortInfoCallback extends HttpCallback
{
  final TVSeriesDetailActivity activity;

  SortInfoCallback(TVSeriesDetailActivity paramTVSeriesDetailActivity)
  {
    this.activity = paramTVSeriesDetailActivity;
  }

  public void handleSortInfoError(SortInfoResponse paramSortInfoResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
  }

  public void handleSortInfoResponse(SortInfoResponse paramSortInfoResponse)
  {
    this.activity.showLoading(false);
    if (paramSortInfoResponse.isSuccess())
    {
      // The model is stored before updataView is called. On an error or an unsuccessful reply, the
      // previous sortInfoModel and view are kept.
      this.activity.sortInfoModel = paramSortInfoResponse.sortInfo;
      this.activity.updataView();
    }
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleSortInfoError((SortInfoResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleSortInfoResponse((SortInfoResponse)paramObject);
  }
}
