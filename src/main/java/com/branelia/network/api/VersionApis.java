/*
 * Asks the server for an app update check through the shared asynchronous post helper; the result
 * arrives in the callback as a VersionResponse.
 */
package com.branelia.network.api;

import com.branelia.network.response.VersionResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class VersionApis extends GyBaseApis {

    public static void checkVersion(HttpCallback<VersionResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("checkUpdate_tv");
        post(params, callback);
    }
}
