/*
 * Static wrappers for remote commands about collections (sorts). Each method builds an
 * HttpRequestParams for one command, adds either a sortid or paging values, and sends it through
 * the inherited postRequestWithCache. The cache key is built by createCacheParams, and the typed
 * response reaches the caller through the HttpCallback.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.SaveWishResponse;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.network.response.SortInfoResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class SortApi extends BaseApi {

    /***
     * 获取帮我收藏的合集
     */
    public static void getCollectSortList(int nowPage, int onePageCount, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getCollectSortList_v3");
        params.put("nowpage", nowPage);
        params.put("onepagecount", onePageCount);
        // The cache key joins the command, the page and the page size. With nowPage 2 and
        // onePageCount 20 it ends in "2_20", so each page is cached under its own key.
        postRequestWithCache(params, callback, createCacheParams(params.getCommand() + nowPage + "_" + onePageCount, true));
    }

    /***
     * 获取合集详情
     */
    public static void getSortInfo(long sortId, HttpCallback<SortInfoResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getSortInfoByTv_v3");
        params.put("sortid", sortId);
        // The key is the command with sortId appended, giving one cache entry per collection.
        postRequestWithCache(params, callback, createCacheParams(params.getCommand() + sortId, true));
    }

    /***
     * 收藏合集
     */
    public static void collectSort(long sortId, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("collectSortByUserid_v3");
        params.put("sortid", sortId);
        // Unlike getSortInfo, the key here is the command name alone, so calls for different
        // sortId values share one cache key.
        postRequestWithCache(params, callback, createCacheParams(params.getCommand(), true));
    }

    /***
     * 取消收藏合集
     */
    public static void uncollectSort(long sortId, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("uncollectSortByUserid_v3");
        params.put("sortid", sortId);
        postRequestWithCache(params, callback, createCacheParams(params.getCommand(), true));
    }

    /***
     * 获取随机场景列表
     */
    public static void getRandomSortList(long sortId, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getRandSortListByTv_v3");
        params.put("sortid", sortId);
        // The key is built as in getSortInfo, one entry per sortId.
        postRequestWithCache(params, callback, createCacheParams(params.getCommand() + sortId, true));
    }

    /***
     * 修改心愿（许愿池）
     */
    public static void saveWishSort(long sortId, HttpCallback<SaveWishResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("saveWishSort_v4");
        params.put("sortid", sortId);
        // The key is the command name alone, so all sortId values share it.
        postRequestWithCache(params, callback, createCacheParams(params.getCommand(), true));
    }
}
