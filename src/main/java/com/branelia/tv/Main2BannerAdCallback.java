/*
 * HTTP callback for TVMainActivityNew2's banner ad request. Both outcomes hide the loading
 * indicator. When the response reports success, its data is assigned to activity.bannerList, and
 * that field is then passed to PurcharseAdCacheManager.
 */
package com.branelia.tv;

import com.branelia.manager.PurcharseAdCacheManager;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class Main2BannerAdCallback extends HttpCallback {
    final TVMainActivityNew2 activity;

    Main2BannerAdCallback(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    public void onAdInfoLoaded(HDLaunchAdInfoResponse hdLaunchAdInfoResponse) {
        activity.showLoading(false);
        if (hdLaunchAdInfoResponse.isSuccess()) {
            // The field is assigned first because the cache call on the next line reads the list
            // back from activity.bannerList.
            activity.bannerList = hdLaunchAdInfoResponse.data;
            PurcharseAdCacheManager.getInstance().setPurcharseAdInfo(
                    activity.bannerList);
        }
    }

    public void onAdInfoFailed(HDLaunchAdInfoResponse hdLaunchAdInfoResponse, Throwable throwable) {
        activity.showLoading(false);
    }

    @Override
    public void onFailed(Object model, Throwable throwable) {
        onAdInfoFailed((HDLaunchAdInfoResponse)model, throwable);
    }

    @Override
    public void onSuccess(Object model) {
        onAdInfoLoaded((HDLaunchAdInfoResponse)model);
    }
}
