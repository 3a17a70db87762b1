/*
 * Caches the quit-advert list in static state and runs at most one fetch at a time. updateAderts
 * starts a request only when nothing is cached and no request is in flight. A successful reply is
 * stored and each advert's androidUrl image is preloaded. getAdvertList returns an empty list
 * until then.
 */
package com.branelia.dataprovider;

import com.branelia.network.api.AdertApis;
import com.branelia.network.model.AdvertModel;
import com.branelia.network.response.AdvertListResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.ImageProxy;

import java.util.ArrayList;

/**
        * 退出广告数据
 */
public class AdvertDataProvider extends BaseDataProvider {

    private static AdvertListResponse response;

    private static boolean isLoading = false;

    public static ArrayList<AdvertModel> getAdvertList(){
        // A fresh list is built on each call, so callers can change it without touching the cached
        // response.
        ArrayList<AdvertModel> adatms = new ArrayList<AdvertModel>();
        if(response != null && response.list != null){
            adatms.addAll(response.list);
        }
        return adatms;
    }

    public static void updateAderts(){
        if(response == null && !isLoading ){
            isLoading = true;
            AdertApis.getTvQuitAdList(new HttpCallback<AdvertListResponse>() {
                @Override
                public void onSuccess(AdvertListResponse baseData) {
                    isLoading = false;
                    // Only a reply that reports success is cached; otherwise response stays null
                    // and the next updateAderts call requests again.
                    if(baseData.isSuccess()){
                        response = baseData;
                        ArrayList<AdvertModel> adatms = getAdvertList();
                        for(AdvertModel item :adatms){
                            ImageProxy.loadImage(item.androidUrl, null);
                        }
                    }
                }

                @Override
                public void onFailed(AdvertListResponse failData, Throwable error) {
                    // Clearing the flag on failure lets a later call retry.
                    isLoading = false;
                }
            });
        }
    }


}
