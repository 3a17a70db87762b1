/*
 * Loads course catalogue data through the shared async post: category lists, search results,
 * course lists, story details, the homepage, and banner and purchase adverts. Most of these
 * responses are cached under keys built from the command and its arguments. fillCaptionTimes is
 * the one local step: it converts the caption time strings of a loaded story into millisecond
 * values and links each caption to its grammar file name.
 */
package com.branelia.network.api;

import com.branelia.manager.GrammarCacheManager;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.LibraryClassResponse;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.util.TimeUtils;
import com.cyrerex.lib.http.GyJsonHttpResponseHandler;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class SceneApi extends BaseApi {

	/**
	 * 获取分类列表
	 */
	public static void getSortListByTv(int nowPage, int onePageCount,
			HttpCallback<SceneSortListResponse> callback) {

        HttpRequestParams httpParams = new HttpRequestParams("getSortListByTv_v3");
        httpParams.put("nowpage", nowPage);
        httpParams.put("onepagecount", onePageCount);
        // The page number is appended straight to the command with no separator, so page 2 with 20
        // per page gives "stu_getSortListByTv_v32_20".
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand() + nowPage + "_" + onePageCount, true);
        postRequestWithCache(httpParams, callback, cacheParams);
	}

	/**
     * 获取搜索分类列表
     */
    public static void getSearchSortListByTv(int nowPage, int onePageCount, String keyWord,
            HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getSearchSortListByTv_v3");
        httpParams.put("nowpage", nowPage);
        httpParams.put("onepagecount", onePageCount);
        httpParams.put("keyword", keyWord);
        // Search results go through postRequest, so nothing is cached for them.
        postRequest(httpParams, callback);
    }

	/**
	 * 获取课程列表
	 */
	public static void getSortListByTypeId(int typeId, 
			HttpCallback<SceneSortListResponse> callback) {

        HttpRequestParams httpParams = new HttpRequestParams("getSortListByTypeid_v5");
		httpParams.put("typeid", typeId);
		// typeId follows the command with no separator, so typeId 7 gives
		// "stu_getSortListByTypeid_v57".
		GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand() + typeId, true);
		postRequestWithCache(httpParams, callback, cacheParams);
	}

	public static void getStoryInfo(long sceneId, HttpCallback<HDSceneInfoResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getStoryInfo_v3");
		httpParams.put("sceneid", sceneId);

        // The cache key uses the literal prefix "getStoryInfo_v2" rather than the command, so
        // scene 15 is cached as "stu_getStoryInfo_v215".
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams("getStoryInfo_v2" + sceneId, true);
        postRequestWithCache(httpParams, callback, cacheParams);
	}

	/**
	 * 陪同式教学首页
	 */
	public static void getCourseHomepage(HttpCallback<LibraryClassResponse> callback) {
		HttpRequestParams httpParams = new HttpRequestParams("getCourseHomepage_v5");
		GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand(), true);
		postRequestWithCache(httpParams, callback, cacheParams);
	}

    /**
     * 处理课程中字幕数据
     */

    public static void fillCaptionTimes(ArrayList<HDCaptionModel> captions, HDSceneInfoResponse response) {
        // Walks the captions from last to first, so each caption's successor already has its
        // startTime parsed when the overlap check reads it. Every caption gets total set to the
        // list size, and both times are parsed from their strings with 25 passed to
        // parseDurationMillis.
        int lineNo = captions.size();
        for (int i = lineNo - 1; i >= 0; i--) {
            HDCaptionModel captionModel = captions.get(i);
            captionModel.total = lineNo;
            captionModel.startTime = TimeUtils.parseDurationMillis(captionModel.startTimeStr, 25);
            captionModel.endTime = TimeUtils.parseDurationMillis(captionModel.endTimeStr, 25);
            // The last caption keeps its parsed end. Any earlier caption whose end reaches the
            // next start is clipped to one before it: an end of 5000 with a next start of 4800
            // gives an end of 4799.
            if ((i < lineNo - 1)) {
                int nextStartTime = captions.get(i + 1).startTime;
                if (captionModel.endTime >= nextStartTime) {
                    captionModel.endTime = nextStartTime - 1;
                }
            }
            // 获取语法index数据
            captionModel.grammarId = GrammarCacheManager.getInstance().getGrammarFileName(captionModel.gramUrl);
        }
        if(response.hdKeywordModels!=null&&response.hdKeywordModels.size()==0){
        }
    }

	
	/**
     * 获取分类界面banner 广告位广告信息
     */
    public static void getBannerAdList(HttpCallback<HDLaunchAdInfoResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getTVBannerAdList_v5");
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand(), true);
        postRequestWithCache(httpParams, callback, cacheParams);
    }
    
    /**
     * 获取结束购买广告
     */
    public static void getPurchaseAdList(HttpCallback<HDLaunchAdInfoResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("getTVPurcharseAdList_v5");
        GyJsonHttpResponseHandler.GyRequestParams cacheParams = createCacheParams(httpParams.getCommand(), true);
        postRequestWithCache(httpParams, callback, cacheParams);
    }
}
