/*
 * Shared helpers that the API classes below extend. Synchronous callers build a HashMap and fill
 * it via addCommonParams. Asynchronous callers build HttpRequestParams and go through postRequest
 * or postRequestWithCache, which signs the params, joins baseUrl with the command and hands off to
 * HttpProxy.post. createCacheParams turns a command into a cache entry name for the async path.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.AppConfig;
import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.network.model.HDUserModel;
import com.cyrerex.lib.http.GyJsonHttpResponseHandler;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpProxy;
import com.cyrerex.lib.http.HttpRequestParams;

import java.util.HashMap;

public class BaseApi {

    /**
     * Read once when the class is initialised; it is public and non-final, so reassigning it
     * changes the URL of every later request built from it.
     */
    public static String baseUrl = AppConfig.apiBaseUrl;

    /**
     * User id and token are added only when a user is set, and clientid only when it is non-empty;
     * a null map is ignored.
     */
    protected static void addCommonParams(HashMap<String, String> params){
        if (params != null){
            HDUserModel currentUser =AppParams.getInstance().getUser();
            if (currentUser != null) {
                params.put("userid", String.valueOf(currentUser.userId));
                params.put("token", currentUser.token);
            }
            params.put("deviceid", AppEnvironment.getDeviceId());
            params.put("version_name", AppEnvironment.VERSION_NAME);
            params.put("version_code", "" + AppEnvironment.VERSION_CODE);
            params.put("channelid", AppEnvironment.CHANNEL);
            params.put("terminaltype", "7");
            if (!TextUtils.isEmpty(AppParams.getInstance().getClientId())) {
                params.put("clientid", AppParams.getInstance().getClientId());
            }
        }
    }

    protected static GyJsonHttpResponseHandler.GyRequestParams createCacheParams(String command, boolean isCache) {
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = new GyJsonHttpResponseHandler.GyRequestParams();
        cacheParams.cache = isCache;
        // The prefix is added first, then every "/" becomes "-", so command "x/y" yields
        // "stu_x-y".
        cacheParams.cacheName = "stu_" + command;
        cacheParams.cacheName = cacheParams.cacheName.replace("/", "-");
        return cacheParams;
    }

    private static String buildUrl(HttpRequestParams httpParams) {
        return baseUrl + httpParams.getCommand();
    }

    protected static void postRequest(HttpRequestParams httpParams, HttpCallback callback) {
        // postRequest passes null here for requests that set up no cache entry.
        postRequestWithCache(httpParams, callback, null);
    }

    protected static void postRequestWithCache(HttpRequestParams httpParams, HttpCallback callback, GyJsonHttpResponseHandler.GyRequestParams cacheParams) {
        httpParams.doAuthSigh();
        String url = buildUrl(httpParams);
        HttpProxy.post(url, httpParams, callback, cacheParams);
    }
}
