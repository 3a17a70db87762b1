/*
 * Handles the main screen's ad request. It hides loading and shows the gift button when a bind
 * gift is present. On success it fills the adapter's banner list and then refreshes the screen
 * data.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class MainAdCallback extends HttpCallback{
	final TVMainActivityNew activity;
	MainAdCallback(TVMainActivityNew mainActivityNew){
		activity=mainActivityNew;
	}
	@Override
	public void onSuccess(Object data){
		onBindGiftLoaded((HDLaunchAdInfoResponse)data);
	}
	@Override
	public void onFailed(Object data, Throwable throwable){
		onBindGiftFailed((HDLaunchAdInfoResponse)data,throwable);
	}
	public void onBindGiftLoaded(HDLaunchAdInfoResponse hdAdInfoResponse){
		activity.showLoading(false);
		// Checked before the success test, so the gift button can appear even for a failed
		// response.
		if(hdAdInfoResponse.bindGift != null){
			activity.btnGift.setVisibility(View.VISIBLE);
		}
		if(!hdAdInfoResponse.isSuccess() || hdAdInfoResponse.data == null) return;
		activity.adapter.bannerAdModels.clear();
		// At most three banners are kept. For example, five returned ads leave only the first
		// three.
		if(hdAdInfoResponse.data.size() > 3){
			activity.adapter.bannerAdModels.addAll(hdAdInfoResponse.data.subList(0, 3));
		}else{
			activity.adapter.bannerAdModels.addAll(hdAdInfoResponse.data);
		}
		activity.setData();
	}

	public void onBindGiftFailed(HDLaunchAdInfoResponse hdAdInfoResponse, Throwable t){
		activity.showLoading(false);
	}
}
