/*
 * HTTP callback for a TVMainActivityNew2 ad request that also carries gift info. Both outcomes
 * hide the loading indicator. The loaded path does not check isSuccess: it acts on bindGift and
 * data whenever onSuccess fires.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;

class Main2GiftAdCallback extends HttpCallback {
    final TVMainActivityNew2 activity;

    Main2GiftAdCallback(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    public void onAdInfoLoaded(HDLaunchAdInfoResponse response) {
        activity.showLoading(false);
        // The gift button is only ever made visible here, never hidden, so a response without
        // bindGift leaves its visibility unchanged.
        if (response.bindGift != null) {
            activity.giftButton.setVisibility(View.VISIBLE);
        }
        activity.setBannerList(response.data);
    }

    public void onAdInfoFailed(HDLaunchAdInfoResponse response, Throwable throwable) {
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
