/*
 * Requests paged rank lists through the inherited post, passing a second parameter object built
 * from the command, the list filters and whether the page is the first one.
 */
package com.branelia.network.api;

import com.branelia.network.response.HDRankResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class HDRankApis  extends GyBaseApis {

    /**
     * @param range 排行榜的范围
     * @param type 排行榜类型
     * */
    public static void getRank(final int range ,final int type,final int nowPage, final int onePageCount, final HttpCallback<HDRankResponse> callback){
        HttpRequestParams param = new HttpRequestParams("getRankList_v2");
        param.put("range",range);
        param.put("type",type);
        param.put("nowpage",nowPage);
        param.put("onepagecount",onePageCount);
        // For range 1 and type 2 the first argument is "getRankList_v2_1_2". The flag is true only
        // when nowPage is 1, so later pages of the same list pass false.
        post(param, callback,createRequestParams(param.getCommand()+"_"+range+"_"+type,nowPage==1));
    }

    public static void getWeekRank(final int type, final int nowPage, final int onePageCount, final HttpCallback<HDRankResponse> callback){
        HttpRequestParams param = new HttpRequestParams("getWeekRankList_v2");
        param.put("type",type);
        param.put("nowpage",nowPage);
        param.put("onepagecount",onePageCount);
        // Same scheme as getRank without range, e.g. type 3 gives "getWeekRankList_v2_3".
        post(param, callback,createRequestParams(param.getCommand()+"_"+type,nowPage==1));
    }
}
