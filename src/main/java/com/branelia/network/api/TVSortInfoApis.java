/*
 * Content-section requests for the TV client: section detail, collect and uncollect, random
 * recommendations, on-demand requests and the collected list. Each method puts its values into an
 * HttpRequestParams and calls the three-argument post with an extra argument from
 * createRequestParams, always with the flag true.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.SaveWishResponse;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.network.response.SortInfoResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/**
 * 电视获取内容版块信息相关接口
 */
public class TVSortInfoApis extends GyBaseApis {

    /**
     * 获取版块详情
     */
    public static void getSortInfo(long sortid, HttpCallback<SortInfoResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getSortInfoByTv_v3");
        params.put("sortid", sortid);
        // Only this method appends sortid to the command for that argument, so each section gets
        // its own string; for example, sortid 7 gives the command text followed by "7".
        post(params, callback, createRequestParams(params.getCommand() + sortid, true));
    }

    /**
     * 收藏内容版块
     */
    public static void requestCollect(long sortid, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("collectSortByUserid_v3");
        params.put("sortid", sortid);
        // The command alone is used here, so collect requests for different sections share the
        // same first argument.
        post(params, callback, createRequestParams(params.getCommand(), true));
    }

    /**
     * 取消内容板块收藏
     */
    public static void cancelCollect(long sortid, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("uncollectSortByUserid_v3");
        params.put("sortid", sortid);
        post(params, callback, createRequestParams(params.getCommand(), true));
    }

    /**
     * 随机获取推荐的内容版块
     */
    public static void getRecommendSortList(long sortid, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getRandSortListByTv_v3");
        params.put("sortid", sortid);
        // sortid is still sent in the request even though the createRequestParams string leaves it
        // out.
        post(params, callback, createRequestParams(params.getCommand(), true));
    }

    /**
     * 点播内容
     */
    public static void requestWishSort(long sortid, HttpCallback<SaveWishResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("saveWishSort_v4");
        params.put("sortid", sortid);
        post(params, callback, createRequestParams(params.getCommand(), true));
    }

    /**
     * 获取收藏的内容板块列表
     */
    public static void getCollectionSort(int nowpage, int onepagecount, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getCollectSortList_v3");
        // The page number is not part of the createRequestParams string and the flag is always
        // true, unlike getStudyRecord, whose flag follows nowpage.
        params.put("nowpage", nowpage);
        params.put("onepagecount", onepagecount);
        post(params, callback, createRequestParams(params.getCommand(), true));
    }
}
