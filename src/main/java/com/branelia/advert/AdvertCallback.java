/*
 * Handles the advert list request started by AdvertPreloader.loadAdverts. It clears that class's
 * loading flag on either outcome. On success it stores the response there and asks ImageProxy to
 * load each advert's image ahead of time.
 */
package com.branelia.advert;

import com.branelia.network.model.AdvertModel;
import com.branelia.network.response.AdvertListResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.ImageProxy;

import java.util.ArrayList;

final class AdvertCallback extends HttpCallback<AdvertListResponse> {

    @Override
    public void onSuccess(AdvertListResponse response) {
        AdvertPreloader.loading = false;
        if (response.isSuccess()) {
            AdvertPreloader.response = response;
            ArrayList<AdvertModel> adverts = AdvertPreloader.getAdverts();
            for (AdvertModel advert : adverts ) {
                ImageProxy.loadImage(advert.androidUrl, null);
            }
        }
    }

    @Override
    public void onFailed(AdvertListResponse response, Throwable error) {
        AdvertPreloader.loading = false;
    }
}
