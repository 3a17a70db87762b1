/*
 * Handles the launch-ad request. A successful response replaces the launch activity's ad list, and
 * the view is updated only when that list has at least one item.
 */
package com.branelia.tv;

import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class LaunchAdCallback2 extends HttpCallback{
	final TVLaunchActivity activity;
	LaunchAdCallback2(TVLaunchActivity launchActivity){
		activity=launchActivity;
	}
	@Override
	public void onSuccess(Object data){
		onAdInfoLoaded((HDLaunchAdInfoResponse)data);
	}
	@Override
	public void onFailed(Object data, Throwable throwable){
		// Failures are ignored, so the launch screen stays as it was.
		onAdInfoFailed((HDLaunchAdInfoResponse)data, throwable);
	}
	public void onAdInfoLoaded(HDLaunchAdInfoResponse hdLaunchAdInfoResponse){
		if(hdLaunchAdInfoResponse.isSuccess()){
			// Assigned even when the list is null or empty; only the view update below is skipped
			// in that case.
			activity.modelList = hdLaunchAdInfoResponse.data;
			if(activity.modelList != null && activity.modelList.size() > 0){
				activity.updateView();
			}
		}
	}
	public void onAdInfoFailed(HDLaunchAdInfoResponse hdLaunchAdInfoResponse, Throwable t){
	}
}
