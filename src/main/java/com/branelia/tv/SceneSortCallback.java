/*
 * Receives the scene category list for the main screen. The loading indicator is hidden on every
 * reply, and a successful reply refills the adapter's sceneCategoryModels and rebuilds the screen
 * through setData.
 */
package com.branelia.tv;

import com.branelia.network.response.SceneSortListResponse;
import com.cyrerex.lib.http.HttpCallback;

class SceneSortCallback extends HttpCallback
{
  final TVMainActivityRecycleView activity;

  SceneSortCallback(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  public void handleSceneSortError(SceneSortListResponse paramSceneSortListResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
  }

  public void handleSceneSortResponse(SceneSortListResponse paramSceneSortListResponse)
  {
    this.activity.showLoading(false);
    // Only a successful response replaces sceneCategoryModels. On error or failure the previous
    // categories stay shown and only loading is cleared.
    if (paramSceneSortListResponse.isSuccess())
    {
      // The list is cleared before addAll, so the new categories replace the old ones instead of
      // being appended after them.
      this.activity.adapter.sceneCategoryModels.clear();
      this.activity.adapter.sceneCategoryModels.addAll(paramSceneSortListResponse.sceneCategoryModels);
      this.activity.setData();
    }
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleSceneSortError((SceneSortListResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleSceneSortResponse((SceneSortListResponse)paramObject);
  }
}
