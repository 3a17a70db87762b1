/*
 * Fetches the current member's info through the shared async post; showid is added only when a
 * user is set, and otherwise the request goes out without it.
 */
package com.branelia.network.api;

import com.branelia.AppParams;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/**
 * 用户相关接口
 */
public class UserInfoApi extends BaseApi {
    /**
     * 获取会员信息
     */
    public static void getUserInfo(HttpCallback<HDLoginResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getUserInfo_v3");
        if (AppParams.getInstance().getUser()!=null){
            httpParams.put("showid", AppParams.getInstance().getUser().showId);
        }
        postRequest(httpParams, callback);
    }

}
