/*
 * Requests the shop goods list by posting the getShopgoods_v3 command through the shared signed
 * post helper, with no response cache options.
 */
package com.branelia.network.api;

import com.branelia.network.response.HDGoodGroupsResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class HDGoodsApis extends GyBaseApis {
    /**
     * 获取商品列表
     */
    public static void getGoodList (HttpCallback<HDGoodGroupsResponse> responseHandler) {
        HttpRequestParams params = new HttpRequestParams("getShopgoods_v3");
        post(params, responseHandler);
    }
    
}
