/*
 * Applies one page of search results to the result adapter. requestType identifies which search
 * started the call, and pageIndex identifies which page it asked for. Responses are applied only
 * while requestType still equals TVSeriesSearchActivity.requestIndex, so results of an earlier
 * search are dropped. Page 1 clears the list before anything is appended.
 */
package com.branelia.tv;

import com.branelia.network.response.SceneSortListResponse;
import com.cyrerex.lib.http.HttpCallback;

class SearchSortCallback extends HttpCallback {
    final TVSeriesSearchActivity activity;
    final int requestType;
    final int pageIndex;
    SearchSortCallback(TVSeriesSearchActivity activity,int requestType,int pageIndex){
        this.activity=activity;
        this.requestType=requestType;
        this.pageIndex=pageIndex;
    }

    public void handleResponse(SceneSortListResponse response){
        // Once a newer search changes requestIndex, this callback's results fall through without
        // touching the list.
        if (requestType == TVSeriesSearchActivity.requestIndex) {
            // Clearing happens before the success check, so an unsuccessful page-1 response still
            // empties the grid.
            if (pageIndex == 1) {
                activity.searchResultAdapter.getData().clear();
            }

            if (response.isSuccess()) {
                if(pageIndex==1&&response.sceneCategoryModels.size()==0){
                    activity.dataEmpty.setText("没有相关的故事分类");
                }
                activity.searchResultAdapter.getData().addAll(response.sceneCategoryModels);
                // A full page of 15 sets hasMore. A shorter page leaves it unchanged.
                if(response.sceneCategoryModels.size()==15){
                    activity.hasMore = true;
                }
            }

            activity.searchResultAdapter.notifyDataSetChanged();
        }
    }

    public void handleError(SceneSortListResponse response,Throwable e){
        // Failures clear the grid only for the first page of the current search. Later-page
        // failures keep what is shown.
        if (requestType == TVSeriesSearchActivity.requestIndex && pageIndex == 1) {
            activity.searchResultAdapter.getData().clear();
            activity.searchResultAdapter.notifyDataSetChanged();
        }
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
