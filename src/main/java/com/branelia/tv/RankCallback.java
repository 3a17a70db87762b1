package com.branelia.tv;

import android.view.View;

import java.util.ArrayList;

import com.branelia.network.model.HDRankModel;
import com.branelia.network.response.HDRankResponse;
import com.cyrerex.lib.http.HttpCallback;

/**
 * Rank page handler. refresh true clears existing rows first; false appends the next page.
 */
class RankCallback extends HttpCallback
{
  final TVRankActivity activity;
  final boolean refresh;
  /** The list of the tab that asked, which may no longer be the current one. */
  final ArrayList<HDRankModel> list;

  RankCallback(TVRankActivity paramTVRankActivity, boolean refresh)
  {
    this.activity = paramTVRankActivity;
    this.refresh = refresh;
    this.list = paramTVRankActivity.currentList;
  }

  public void handleRankError(HDRankResponse paramHDRankResponse, Throwable paramThrowable)
  {
    this.activity.showLoading(false);
    // The error path resets loading as well, so a later scroll can request again.
    this.activity.loading = false;
    loadPendingTab();
  }

  private void loadPendingTab()
  {
    if (this.activity.tabLoadPending)
    {
      this.activity.tabLoadPending = false;
      this.activity.loadData(true);
    }
  }

  public void handleRankResponse(HDRankResponse paramHDRankResponse)
  {
    this.activity.showLoading(false);
    this.activity.loading = false;
    if (paramHDRankResponse.isSuccess())
    {
      // hasMore resets on every success and comes back only with a full page. With pageSize 20, 20
      // rows keep paging and 13 stop it.
      this.activity.hasMore = false;
      this.activity.loading = false;
      if (this.refresh)
        this.list.clear();
      if (paramHDRankResponse.hdRankModels != null)
      {
        // page advances whenever a list is returned, even an empty one.
        this.activity.page++;
        this.list.addAll(paramHDRankResponse.hdRankModels);
        // a full page means more entries may follow
        if (paramHDRankResponse.hdRankModels.size() == this.activity.pageSize)
          this.activity.hasMore = true;
      }
      // The empty view shows only with no rows at all.
      this.activity.emptyView.setVisibility(this.activity.currentList.size() != 0 ? View.GONE : View.VISIBLE);
      this.activity.adapter.notifyDataSetChanged();
    }
    loadPendingTab();
  }

  @Override
  public void onFailed(Object paramObject, Throwable paramThrowable)
  {
    handleRankError((HDRankResponse)paramObject, paramThrowable);
  }

  @Override
  public void onSuccess(Object paramObject)
  {
    handleRankResponse((HDRankResponse)paramObject);
  }
}
