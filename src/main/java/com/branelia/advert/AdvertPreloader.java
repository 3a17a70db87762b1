/*
 * Fetches the advert list once and keeps it in static fields that AdvertCallback fills in;
 * getAdverts returns a new copy, which is empty until then.
 */
package com.branelia.advert;

import com.branelia.network.api.AdvertApi;
import com.branelia.network.model.AdvertModel;
import com.branelia.network.response.AdvertListResponse;

import java.util.ArrayList;

/**
 * 广告预加载器
 */
public class AdvertPreloader extends BaseAdvertManager {

    static boolean loading = false;
    static AdvertListResponse response;

    public static ArrayList<AdvertModel> getAdverts() {
        ArrayList<AdvertModel> adverts = new ArrayList<>();
        if (response != null && response.list != null) {
            adverts.addAll(response.list);
        }
        return adverts;
    }

    public static void loadAdverts() {
        // Skips the request while one is pending or after a success; a failure leaves response
        // null, so the next call retries.
        if (response == null && loading == false) {
            loading = true;
            AdvertApi.getTvQuitAdList(new AdvertCallback());
        }
    }
}
