/*
 * Handles the good-groups request for the good-list screen. Both outcomes hide the loading
 * indicator. On success, the list of the first group named VIP becomes the displayed goods.
 */
package com.branelia.tv;

import com.branelia.network.model.HDGoodGroupModel;
import com.branelia.network.response.HDGoodGroupsResponse;
import com.cyrerex.lib.http.HttpCallback;

class GoodGroupsCallback extends HttpCallback<HDGoodGroupsResponse>{
	final TVGoodListActivity activity;
	GoodGroupsCallback(TVGoodListActivity tvGoodListActivity){
		activity=tvGoodListActivity;
	}
	@Override
	public void onSuccess(HDGoodGroupsResponse data){
		onGoodGroupsLoaded((HDGoodGroupsResponse)data);
	}
	@Override
	public void onFailed(HDGoodGroupsResponse data, Throwable throwable){
		onGoodGroupsFailed((HDGoodGroupsResponse)data, throwable);
	}
	public void onGoodGroupsLoaded(HDGoodGroupsResponse hdGoodGroupsResponse){
		activity.showLoading(false);
		// A failed status or a missing group list leaves the current goods unchanged.
		if(hdGoodGroupsResponse.isSuccess() && hdGoodGroupsResponse.goods != null){
			for (HDGoodGroupModel hdGoodGroupModel : hdGoodGroupsResponse.goods) {
				// The name match is exact and case-sensitive. The break means any later group with
				// the same name is ignored.
				if(hdGoodGroupModel.name.equals("VIP")){
					activity.updateGoodsList(hdGoodGroupModel.list);
					break;
					}
			}
		}
	}

	public void onGoodGroupsFailed(HDGoodGroupsResponse hdGoodGroupsResponse, Throwable t){
		activity.showLoading(false);
	}
}
