/*
 * Fetches one page of the collection list.
 */
package com.branelia.network.api;

import com.branelia.network.response.HDCollectionResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class HDCollectionApis extends GyBaseApis{
    /**
     * 获取收藏列表
     */
    public static void getCollection(int nowPage, int onePageCount, HttpCallback<HDCollectionResponse> responseHandler) {
        HttpRequestParams params = new HttpRequestParams("getCollectionList_v2");
        params.put("nowpage", nowPage);
        params.put("onepagecount", onePageCount);
        // Only the first page is memory-cached; later pages, such as nowPage 2, are posted without
        // the cache option.
        post(params, responseHandler, createRequestParams(params.getCommand(), nowPage == 1));
    }
}
