/*
 * Requests advertisement lists from the server; each method posts its command through GyBaseApis
 * with the in-memory response cache turned on.
 */
package com.branelia.network.api;

import com.branelia.network.response.AdvertListResponse;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/**
 * 广告相关
 */
public class AdertApis extends GyBaseApis{
    /**
     * 获取退出弹出广告
     */
	public static void getTvQuitAdList(HttpCallback<AdvertListResponse> responseHandler) {
		HttpRequestParams params = new HttpRequestParams(
                "primaryenglish/peBootAd/getTvQuitAdList");
		// The cache name comes from the command, here
		// "stu_primaryenglish-peBootAd-getTvQuitAdList", so each endpoint keeps its own cached
		// reply.
		post(params, responseHandler, createRequestParams(params.getCommand(), true));
	}

    /**
     * 获取播放器广告列表
     */
    public static void getTvStoryAdInfo(HttpCallback<AdvertListResponse> responseHandler) {
        HttpRequestParams params = new HttpRequestParams(
                "primaryenglish/peBootAd/getPalyerAdList");
        post(params, responseHandler, createRequestParams(params.getCommand(), true));
    }
    
    /**
     * 获取启动广告信息
     */
    public static void getLaunchAdInfo(HttpCallback<HDLaunchAdInfoResponse> responseHandler) {
        HttpRequestParams params = new HttpRequestParams(
                "getTVStartAdList_v5");
        // Unlike the two commands above, this one has no path prefix, so it is appended directly
        // to the server URL.
        post(params, responseHandler, createRequestParams(params.getCommand(), true));
    }    
}
