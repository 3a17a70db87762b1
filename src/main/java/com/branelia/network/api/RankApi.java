/*
 * Fetches leaderboard pages through the shared async post, caching only the first page of each
 * list.
 */
package com.branelia.network.api;

import com.branelia.network.response.HDRankResponse;
import com.cyrerex.lib.http.GyJsonHttpResponseHandler;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/**
 * 排行榜相关 API
 */
public class RankApi extends BaseApi {

	/**
	 * 获取排行榜列表，仅第一页使用缓存
	 */
	public static void getRankList(int range, int type, int nowpage, int onepagecount,
	        HttpCallback<HDRankResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getRankList_v2");
        httpParams.put("range", range);
        httpParams.put("type", type);
        httpParams.put("nowpage", nowpage);
        httpParams.put("onepagecount", onepagecount);

        // The key combines command, range and type but not page or page size, so the first pages
        // for one range and type share one cache entry: range 1, type 2 gives
        // "stu_getRankList_v2_1_2".
        String cacheName = httpParams.getCommand() + "_" + range + "_" + type;
        // nowpage == 1 turns caching on; later pages still get a cache name, but with cache set to
        // false.
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(cacheName, nowpage == 1);
        postRequestWithCache(httpParams, callback, cacheParams);
	}
	
	/**
	 * 获取本周最佳排行榜，仅第一页使用缓存
	 */
	public static void getWeekRankList(int type, int nowpage, int onepagecount,
			HttpCallback<HDRankResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getWeekRankList_v2");
        httpParams.put("type", type);
        httpParams.put("nowpage", nowpage);
        httpParams.put("onepagecount", onepagecount);

        // Keyed by type only, so type 3 gives "stu_getWeekRankList_v2_3".
        String cacheName = httpParams.getCommand() + "_" + type;
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(cacheName, nowpage == 1);
        postRequestWithCache(httpParams, callback, cacheParams);
	}
}
