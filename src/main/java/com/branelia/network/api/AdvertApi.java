/*
 * Requests three advert lists from the server, each through BaseApi.postRequestWithCache with
 * caching turned on. Each method builds request params from a command string, derives a cache key
 * from that same command, and hands the callback to the async post, so results arrive only through
 * the callback.
 */
package com.branelia.network.api;

import com.branelia.network.response.AdvertListResponse;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.GyJsonHttpResponseHandler;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

@SuppressWarnings("unchecked")
public class AdvertApi extends BaseApi {

	/**
	 * 获取退出app的离屏广告列表
	 */
	public static void getTvQuitAdList(HttpCallback<AdvertListResponse> callback) {
		HttpRequestParams httpParams = new HttpRequestParams("primaryenglish/peBootAd/getTvQuitAdList");

        // The cache name becomes "stu_" plus the command, with every "/" turned into "-", giving
        // "stu_primaryenglish-peBootAd-getTvQuitAdList" here.
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand(), true);
        postRequestWithCache(httpParams, callback, cacheParams);
	}

    /**
     * 获取播放器广告列表
     */
    public static void getPlayerAdList(HttpCallback<AdvertListResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("primaryenglish/peBootAd/getPalyerAdList");

        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand(), true);
        postRequestWithCache(httpParams, callback, cacheParams);
    }

    public static void getTvStartAdList(HttpCallback<HDLaunchAdInfoResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getTVStartAdList_v5");
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand(), true);
        postRequestWithCache(httpParams, callback, cacheParams);
    }
}
