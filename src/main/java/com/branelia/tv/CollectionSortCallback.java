package com.branelia.tv;

import android.view.View;

import com.branelia.network.response.SceneSortListResponse;
import com.cyrerex.lib.http.HttpCallback;

class CollectionSortCallback extends HttpCallback {
    final TVCollectionActivity activity;
    CollectionSortCallback(TVCollectionActivity activity){
        this.activity=activity;
    }

    public void handleResponse(SceneSortListResponse response){
        if (response.isSuccess()) {
            activity.showLoading(false);
            activity.isLoading = false;
            // Only a null list shows the empty view. An empty but non-null list still shows the
            // list.
            if (response.sceneCategoryModels == null) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                // Each page is appended to activity.models, and the whole accumulated list is
                // handed to the adapter again.
                activity.models.addAll(response.sceneCategoryModels);
                activity.adapter.setModels(activity.models);
                // Exactly 10 items counts as a full page and allows the next load. canLoadMore is
                // not cleared here.
                if (response.sceneCategoryModels.size() == 10) {
                    activity.canLoadMore = true;
                }
                activity.adapter.notifyDataSetChanged();
            }
        }

    }

    public void handleError(SceneSortListResponse response,Throwable e){
        activity.showLoading(false);
        activity.isLoading = false;
    }

    @Override
    public void onFailed(Object response,Throwable e){
        handleError((SceneSortListResponse)response,e);
    }
    @Override
    public void onSuccess(Object response){
        handleResponse((SceneSortListResponse)response);
    }
}
