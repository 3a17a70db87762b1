/*
 * Loads the recommended category list for the series detail screen. On success it stores the list
 * in recSortList and rebuilds the recommendation layout. Either outcome hides the loading
 * indicator. The untyped callbacks cast to SceneSortListResponse before delegating.
 */
package com.branelia.tv;

import com.branelia.network.response.SceneSortListResponse;
import com.cyrerex.lib.http.HttpCallback;

class SeriesSceneCallback extends HttpCallback {
    final TVSeriesDetailActivity activity;
    SeriesSceneCallback(TVSeriesDetailActivity activity){
        this.activity=activity;
    }

    public void handleResponse(SceneSortListResponse response){
        activity.showLoading(false);
        if (response.isSuccess()) {
            // recSortList is replaced before initRecLayout runs, so the layout is built from this
            // response's list.
            activity.recSortList = response.sceneCategoryModels;
            activity.initRecLayout();
        }
    }

    public void handleError(SceneSortListResponse response,Throwable e){
        activity.showLoading(false);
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
