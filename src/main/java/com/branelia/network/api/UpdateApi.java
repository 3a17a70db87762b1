/*
 * Sends the checkUpdate_tv command with no extra parameters through plain postRequest, not the
 * cached variant, and delivers a VersionResponse.
 */
package com.branelia.network.api;

import com.branelia.network.response.VersionResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class UpdateApi extends BaseApi {

    /***
     * 检查版本
     */
    public static void checkUpdate(HttpCallback<VersionResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("checkUpdate_tv");
        postRequest(params, callback);
    }

}
