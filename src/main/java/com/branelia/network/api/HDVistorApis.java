/*
 * Visitor login and account check: login sends grade level and sex under touristMode_v3, and
 * checkAccount sends no parameters of its own under touristCheck_v2. Both reply with
 * HDLoginResponse through the callback.
 */
package com.branelia.network.api;

import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/** 游客登陆/自动登录接口 */
public class HDVistorApis extends GyBaseApis {

    /** 游客登陆 */
    public static void login(int classlevel,String sex,HttpCallback<HDLoginResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("touristMode_v3");
        params.put("classlevel",classlevel); // 年级
        params.put("sex",sex); // 性别
        post(params, callback);
    }

    /** 自动登录，检验Token是否过期 */
    public static void checkAccount(HttpCallback<HDLoginResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("touristCheck_v2");
        post(params, callback);
    }
}
