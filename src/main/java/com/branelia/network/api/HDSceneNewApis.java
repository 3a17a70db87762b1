/*
 * Wraps the server calls for the scene and story catalogue: categories, sort lists, banners, ads,
 * search, scene details, collections, comments and subtitles. It also turns caption responses into
 * timed caption models. Asynchronous methods build a command-named HttpRequestParams and pass it
 * to the inherited post, some with a second object from createRequestParams built from the command
 * and arguments. The Sync methods build a map with addCommonParams and block on HttpUtils. The
 * fill methods walk a caption list from last to first, so each caption can read its successor's
 * already-computed start time, and each caption gets a grammar file name from GrammarCacheManager.
 */
package com.branelia.network.api;

import com.branelia.manager.GrammarCacheManager;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.response.BannerListResponse;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDCaptionResponse;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.network.response.HDSceneCommentResponse;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.HDSceneListResponse;
import com.branelia.network.response.HDSearchStoryResponse;
import com.branelia.network.response.LibraryClassResponse;
import com.branelia.network.response.SceneCategoryResponse;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.network.response.TVShowImageResponse;
import com.branelia.utility.DateUtils;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HDSceneNewApis extends GyBaseApis {

    public static void getSceneCategoryList(int classLevel, HttpCallback<SceneCategoryResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getCourseHomepage_v3");
        // classLevel 0 or below is left out of the request, yet still joins the first
        // createRequestParams argument: 0 gives "getCourseHomepage_v30".
        if (classLevel > 0) {
            param.put("classlevel", classLevel);
        }
        // There is no separator, so level 2 yields "getCourseHomepage_v32". The flag is always
        // true here.
        post(param, callback, createRequestParams(param.getCommand() + classLevel, true));
    }

    public static void getStoryClassList(HttpCallback<LibraryClassResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getCourseHomepage_v5");
        post(param, callback, createRequestParams(param.getCommand(), true));
    }

    public static void getSortListByTypeid_V5(int typeId, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getSortListByTypeid_v5");
        param.put("typeid", typeId);
        // typeId is appended directly, e.g. 12 gives "getSortListByTypeid_v512".
        post(param, callback, createRequestParams(param.getCommand() + typeId, true));
    }

    public static void getBannerList(HttpCallback<BannerListResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getBannerList_v3");
        post(param, callback, createRequestParams(param.getCommand(), true));
    }

    public static void getTVBannerAdList_v5(HttpCallback<HDLaunchAdInfoResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getTVBannerAdList_v5");
        post(param, callback, createRequestParams(param.getCommand(), true));
    }

    public static void getTVPurcharseAdList_v5(HttpCallback<HDLaunchAdInfoResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getTVPurcharseAdList_v5");
        post(param, callback, createRequestParams(param.getCommand(), true));
    }

    public static void getSceneSortList(int nowPage, int onePageCount, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getScenesortList_v3");
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        // Page and size both enter the string, e.g. page 2 of 20 gives "getScenesortList_v32_20",
        // and the flag stays true for every page.
        post(param, callback, createRequestParams(param.getCommand() + nowPage + "_" + onePageCount, true));
    }

    public static void getSortList(int nowPage, int onePageCount, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getSortListByTv_v3");
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        post(param, callback, createRequestParams(param.getCommand() + nowPage + "_" + onePageCount, true));
    }

    public static void getSearchResult(int nowPage, int onePageCount, String keyWord, long userId, HttpCallback<HDSceneListResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getSearchSceneList_v2");
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        param.put("keyword", keyWord);
        // A userId of 0 means no user, and the userid key is then omitted.
        if (userId != 0) {
            param.put("userid", userId);
        }
        post(param, callback);
    }

    public static void getSearchSortListByTv(int nowPage, int onePageCount, String keyWord, HttpCallback<SceneSortListResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getSearchSortListByTv_v3");
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        param.put("keyword", keyWord);
        // Sent with no createRequestParams object, as are the other search, purchase, collection
        // and comment calls.
        post(param, callback);
    }

    public static void getLastSceneList(int nowPage, int onePageCount, HttpCallback<HDSearchStoryResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getLastSceneList_v2");
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        // Every page shares the same command-only string, while the flag is true only for page 1.
        post(param, callback, createRequestParams(param.getCommand(), nowPage == 1));
    }

    public static void getHotSceneList(int nowPage, int onePageCount, HttpCallback<HDSearchStoryResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getHotSceneList_v2");
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        post(param, callback, createRequestParams(param.getCommand(), nowPage == 1));
    }

    public static void getRecommendSceneList(int nowPage, int onePageCount, HttpCallback<HDSearchStoryResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getRecommendSceneList_v2");
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        post(param, callback, createRequestParams(param.getCommand(), nowPage == 1));
    }

    public static void getSceneList(long sortId, HttpCallback<HDSceneListResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getSceneListBySortid_v2");
        param.put("sortid", sortId);
        // The sortId follows an underscore, e.g. 7 gives "getSceneListBySortid_v2_7".
        post(param, callback, createRequestParams(param.getCommand() + "_" + sortId, true));
    }

    public static void setSceneUnlock(long sceneid, long userid, String token, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("setSceneUnlock_v2");
        param.put("sceneid", sceneid);
        param.put("userid", userid);
        param.put("token", token);
        post(param, callback);
    }

    public static void buyLessonBySceneIdAndLessonId(long sceneId, String lessonId, int money, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("buySceneLessonById_v2");
        param.put("sceneid", sceneId);
        param.put("lessonid", lessonId);
        param.put("money", money);
        post(param, callback);
    }

    public static void getSceneInfo(long sceneid, HttpCallback<HDSceneInfoResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getSceneInfo_v2");
        param.put("sceneid", sceneid);
        post(param, callback, createRequestParams(param.getCommand() + sceneid, true));
    }

    public static void getStoryInfo(long sceneid, HttpCallback<HDSceneInfoResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getStoryInfo_v3");
        param.put("sceneid", sceneid);
        // The request command and the createRequestParams string name different versions.
        post(param, callback, createRequestParams("getStoryInfo_v2" + sceneid, true));
    }

    public static void saveCollection(long sceneid, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("saveCollection_v2");
        param.put("sceneid", sceneid);
        post(param, callback);
    }

    public static void removeCollection(long sceneid, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("removeCollection_v2");
        param.put("sceneid", sceneid);
        post(param, callback);
    }

    public static void getSceneCommentList(long userid, String token, long sceneid, int nowPage, int onePageCount, HttpCallback<HDSceneCommentResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getScenecommentList_v2");
        param.put("userid", userid);
        param.put("token", token);
        param.put("sceneid", sceneid);
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        post(param, callback);
    }

    /**
     * Overload without userid and token; the other parameters match the longer form.
     */
    public static void getSceneCommentList(long sceneid, int nowPage, int onePageCount, HttpCallback<HDSceneCommentResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getScenecommentList_v2");
        param.put("sceneid", sceneid);
        param.put("nowpage", nowPage);
        param.put("onepagecount", onePageCount);
        post(param, callback);
    }

    public static void sendSceneComment(long userid, String token, long sceneid, String comment, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("saveSceneComment_v2");
        param.put("userid", userid);
        param.put("token", token);
        param.put("sceneid", sceneid);
        param.put("comment", comment);
        post(param, callback);
    }

    public static void getSubtitleList(String lessonId, long sceneId, int type, HttpCallback<HDCaptionResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("getSubtitleList_v2");
        param.put("lessonid", lessonId);
        param.put("sceneid", sceneId);
        // The type argument is sent under the key "version".
        param.put("version", type);
        post(param, callback);
    }

    /**
     * Blocks and sends only lessonid besides the common parameters, with no sceneid or version.
     */
    public static HDCaptionResponse getLessonCaptionsSync(String lessonId) {
        String url = SERVER_URL + "getSubtitleList_v2";
        HashMap<String, String> paramsMap = new HashMap<>();
        addCommonParams(paramsMap);
        paramsMap.put("lessonid", lessonId);
        return HttpUtils.getInstance().getData(url, paramsMap, HDCaptionResponse.class, true);
    }

    /**
     * stuId 不参与请求, 直接按场景获取
     */
    public static HDSceneInfoResponse getStuSceneInfoSync(long stuId, long sceneId, int type) {
        return getSceneInfoSync(sceneId, type);
    }

    /**
     * type 为 1 时取场景信息, 否则取故事信息
     */
    public static HDSceneInfoResponse getSceneInfoSync(long sceneId, int type) {
        final String url;
        // Only type 1 maps to getSceneInfo_v2; every other value uses getStoryInfo_v2.
        if (type == 1) {
            url = SERVER_URL + "getSceneInfo_v2";
        } else {
            url = SERVER_URL + "getStoryInfo_v2";
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        addCommonParams(paramsMap);
        paramsMap.put("sceneid", String.valueOf(sceneId));
        return HttpUtils.getInstance().getData(url, paramsMap, HDSceneInfoResponse.class, true);
    }

    public static void fillLessonCaptionsData(ArrayList<HDCaptionModel> arrContentInfo, HDCaptionResponse captionRsp) {

        // Appends rather than replaces, so any models already in the list are retimed too and
        // counted in total.
        arrContentInfo.addAll(captionRsp.hdCaptionModels);

        int totalCount = arrContentInfo.size();
        // Falls back to 25 frames unless the response carries a positive frameNumber.
        int frameNumber = 25;
        if (captionRsp.frameNumber > 0) {
            frameNumber = captionRsp.frameNumber;
        }

        // Walking backwards means arrContentInfo.get(i + 1).startTime is already converted when
        // caption i needs it.
        for (int i = totalCount - 1; i >= 0; --i) {
            HDCaptionModel model = arrContentInfo.get(i);
            model.total = totalCount;

            model.startTime = DateUtils.formatVideoDurationTime(model.startTimeStr, frameNumber);
            // 结束时间取下一句开始前一刻, 最后一句用自身结束时间
            if (i < totalCount-1) {
                HDCaptionModel nextModel = arrContentInfo.get(i + 1);
                // If the next caption starts at 5000, this one ends at 4999, whatever its own
                // endTimeStr says.
                model.endTime = nextModel.startTime-1;
            }else {
                model.endTime = DateUtils.formatVideoDurationTime(model.endTimeStr, frameNumber);
            }

            if (i == 0) {
                // Forcing the first start to 0 happens after its end was set, and later captions
                // are already done, so nothing else shifts.
                model.startTime = 0;
            }

            // Runs for every caption, including those that were in the list before this call.
            model.grammarId = GrammarCacheManager.getInstance().getGrammarFileName(model.gramUrl);
        }
    }

    public static void updateLessonCaptionsData(ArrayList<HDCaptionModel> arrInfo, HDCaptionResponse captionRsp) {

        // A change in count, or any difference in the overlapping prefix, triggers a refill.
        int oldCount = arrInfo.size();
        int newCount = captionRsp.hdCaptionModels.size();
        // checkNum is the shorter length, so the comparison never indexes past either list.
        int checkNum = oldCount > newCount ? newCount : oldCount;

        // For example, old 10 and new 12 already forces a refill; the loop then still compares the
        // first 10 pairs.
        boolean needUpdate = oldCount != newCount;
        for (int i = 0; i < checkNum; ++i) {

            // equals is called on the old list's strings, and both the content and chineseContent
            // fields must match.
            if (!arrInfo.get(i).content.equals(captionRsp.hdCaptionModels.get(i).content) ||
                    !arrInfo.get(i).chineseContent.equals(captionRsp.hdCaptionModels.get(i).chineseContent)) {
                needUpdate = true;
                break;
            }

        }

        if (needUpdate) {
            // Clearing first is required because fillLessonCaptionsData appends; without it the
            // old captions would stay and be retimed together with the new ones.
            arrInfo.clear();
            fillLessonCaptionsData(arrInfo, captionRsp);
        }
    }

    /**
     * 填充句子数据
     *
     * @param arrContentInfo
     * @param contentRsp
     */
    public static void fillLessonCaptionsData(ArrayList<HDCaptionModel> arrContentInfo, HDSceneInfoResponse contentRsp) {

        // Works only on captions already in the list; contentRsp's captions are not added, and
        // frameNumber is fixed at 25.
        int totalCount = arrContentInfo.size();
        int frameNumber = 25;

        for (int i = totalCount - 1; i >= 0; --i) {
            HDCaptionModel model = arrContentInfo.get(i);
            model.total = totalCount;

            model.startTime = DateUtils.formatVideoDurationTime(model.startTimeStr, frameNumber);
            model.endTime = DateUtils.formatVideoDurationTime(model.endTimeStr, frameNumber);

            if (i < totalCount-1) {
                HDCaptionModel nextModel = arrContentInfo.get(i + 1);
                // Unlike the HDCaptionResponse version, the end is clamped only on overlap. An end
                // of 5200 before a start of 5000 becomes 4999, while an end of 4800 is kept. The
                // first caption's start is not reset to 0.
                if (model.endTime >= nextModel.startTime) {
                    model.endTime = nextModel.startTime-1;
                }
            }

            model.grammarId = GrammarCacheManager.getInstance().getGrammarFileName(model.gramUrl);
        }

        if (contentRsp.hdKeywordModels != null && contentRsp.hdKeywordModels.size() == 0) {
        }
    }

    /**
     * 填充PK 读音判分数据
     */
    public static void fillLessonCaptionsDataPK(ArrayList<HDCaptionModel> arrContentInfo, HDCaptionResponse captionRsp) {

        // Matches the scene-info version, but appends captionRsp's captions first, and it ignores
        // captionRsp.frameNumber.
        arrContentInfo.addAll(captionRsp.hdCaptionModels);

        int totalCount = arrContentInfo.size();
        int frameNumber = 25;

        for (int i = totalCount - 1; i >= 0; --i) {
            HDCaptionModel model = arrContentInfo.get(i);
            model.total = totalCount;

            model.startTime = DateUtils.formatVideoDurationTime(model.startTimeStr, frameNumber);
            model.endTime = DateUtils.formatVideoDurationTime(model.endTimeStr, frameNumber);

            if (i < totalCount-1) {
                HDCaptionModel nextModel = arrContentInfo.get(i + 1);
                // Clamps only an overlapping end, so gaps between sentences stay as parsed.
                if (model.endTime >= nextModel.startTime) {
                    model.endTime = nextModel.startTime-1;
                }
            }

            model.grammarId = GrammarCacheManager.getInstance().getGrammarFileName(model.gramUrl);
        }

        if (captionRsp.hdKeywordModels != null && captionRsp.hdKeywordModels.size() == 0) {
        }
    }

    public static void getTVShowImage(HttpCallback<TVShowImageResponse> callback) {
        // Sent without a createRequestParams object.
        HttpRequestParams param = new HttpRequestParams("getTvImg_V5");
        post(param, callback);
    }

}
