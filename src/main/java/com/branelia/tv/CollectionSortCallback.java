/*
 * Handles one page of the collection's category list. Both outcomes clear the loading indicator
 * and the isLoading flag. A successful page either shows the empty message or appends its items to
 * the grid. onSuccess and onFailed cast the untyped response to SceneSortListResponse and delegate
 * to handleResponse or handleError.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.network.response.SceneSortListResponse;
import com.cyrerex.lib.http.HttpCallback;

class CollectionSortCallback extends HttpCallback {
    final TVCollectionActivity activity;
    CollectionSortCallback(TVCollectionActivity activity){
        this.activity=activity;
    }

    /**
     * A null list hides the grid and shows empty_text. An unsuccessful response changes no views
     * and leaves hasMore as it was.
     */
    public void handleResponse(SceneSortListResponse response){
        activity.showLoading(false);
        activity.isLoading = false;
        if (response.isSuccess()) {
            if (response.sceneCategoryModels == null) {
                activity.empty_text.setVisibility(View.VISIBLE);
                activity.gridView.setVisibility(View.GONE);
            } else {
                activity.empty_text.setVisibility(View.GONE);
                activity.gridView.setVisibility(View.VISIBLE);
                // Each page is appended to activity.sceneCategoryModels, and the whole accumulated list is
                // handed to the adapter again.
                activity.sceneCategoryModels.addAll(response.sceneCategoryModels);
                activity.adapter.setData(activity.sceneCategoryModels);
                // hasMore is only ever set true here. A full page of 10 marks more pages as
                // available, while a shorter page, say 7, leaves hasMore unchanged.
                if (response.sceneCategoryModels.size() == 10) {
                    activity.hasMore = true;
                }
                activity.adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Errors only end the loading state. The views, the accumulated list and hasMore are left
     * untouched.
     */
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
