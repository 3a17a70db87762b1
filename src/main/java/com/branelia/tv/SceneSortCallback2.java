/*
 * Handles the scene category request on the main screen. Both outcomes hide loading. A successful
 * response replaces the adapter's categories and then refreshes the screen data.
 */
package com.branelia.tv;

import com.branelia.network.response.SceneSortListResponse;
import com.cyrerex.lib.http.HttpCallback;

class SceneSortCallback2 extends HttpCallback{
	final TVMainActivityNew activity;
	SceneSortCallback2(TVMainActivityNew mainActivityNew){
		activity=mainActivityNew;
	}
	@Override
	public void onSuccess(Object data){
		onSortsLoaded((SceneSortListResponse)data);
	}
	@Override
	public void onFailed(Object data, Throwable throwable){
		onSortsFailed((SceneSortListResponse)data, throwable);
	}
	public void onSortsLoaded(SceneSortListResponse sceneSortListResponse){
		activity.showLoading(false);
		if(sceneSortListResponse.isSuccess()){
			// Cleared before adding, so the result replaces the earlier categories instead of
			// adding to them. A failure keeps the old categories.
			activity.adapter.sceneCategoryModels.clear();
			activity.adapter.sceneCategoryModels.addAll(sceneSortListResponse.sceneCategoryModels);
			activity.setData();
		}
	}

	public void onSortsFailed(SceneSortListResponse sceneSortListResponse, Throwable t){
		activity.showLoading(false);
	}
}
