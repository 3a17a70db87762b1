/*
 * Starts tourist mode by posting the chosen class level and sex through the shared async post,
 * with no caching; the HDLoginResponse comes back through the callback.
 */
package com.branelia.network.api;

import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class TouristApi extends BaseApi {

    /**
     * 进入游客模式，获取信息
     */
    public static void touristMode(int classlevel, String sex, HttpCallback<HDLoginResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("touristMode_v3");
        httpParams.put("classlevel", classlevel);
        httpParams.put("sex", sex);
        postRequest(httpParams, callback);
    }
}
