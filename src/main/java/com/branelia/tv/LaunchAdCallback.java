/*
 * HTTP callback for TVMainActivityNew's ad-info request. Both outcomes hide the loading indicator.
 * When the response reports success, its data is stored in the PurcharseAdCacheManager singleton;
 * a failure caches nothing.
 */
package com.branelia.tv;

import com.branelia.manager.PurcharseAdCacheManager;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class LaunchAdCallback extends HttpCallback {
    final TVMainActivityNew activity;

    LaunchAdCallback(TVMainActivityNew activity) {
        this.activity = activity;
    }

    public void onAdInfoLoaded(HDLaunchAdInfoResponse hdLaunchAdInfoResponse) {
        activity.showLoading(false);
        if (hdLaunchAdInfoResponse.isSuccess()) {
            PurcharseAdCacheManager.getInstance().setPurcharseAdInfo(
                    hdLaunchAdInfoResponse.data);
        }
    }

    public void onAdInfoFailed(HDLaunchAdInfoResponse hdLaunchAdInfoResponse, Throwable throwable) {
        activity.showLoading(false);
    }

    /**
     * The untyped model from the HTTP layer is cast to HDLaunchAdInfoResponse and forwarded to the
     * typed handler. onSuccess below does the same.
     */
    @Override
    public void onFailed(Object model, Throwable throwable) {
        onAdInfoFailed((HDLaunchAdInfoResponse)model, throwable);
    }

    @Override
    public void onSuccess(Object model) {
        onAdInfoLoaded((HDLaunchAdInfoResponse)model);
    }
}
