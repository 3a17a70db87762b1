/*
 * Requests the shop's grouped goods through the shared async post with no extra fields and no
 * cache, delivering HDGoodGroupsResponse to the callback.
 */
package com.branelia.network.api;

import com.branelia.network.response.HDGoodGroupsResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/**
 * 商店相关接口
 */
public class ShopApi extends BaseApi {

    public static void getShopGoods(HttpCallback<HDGoodGroupsResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getShopgoods_v3");
        postRequest(httpParams, callback);
    }
}
