/*
 * Requests a student's lesson records, plus the comments and likes on a single record, through
 * post with a callback. The two record-list methods share the command getLessonRecordList_v2 and
 * pass an extra argument built by createRequestParams, whose boolean is true only when nowpage is
 * 1. The comment and like calls send userid and token explicitly.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDStudyRecordCommentResponse;
import com.branelia.network.response.HDStudyRecordResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class HDStudyRecordApis extends GyBaseApis {



    /**
     * 获取学习记录
     */
    public static void getStudyRecord(int nowpage, int onepagecount, HttpCallback<HDStudyRecordResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getLessonRecordList_v2");
        params.put("nowpage", nowpage);
        params.put("onepagecount", onepagecount);
        // The first argument is the command alone, so every page of the caller's own list shares
        // it; the flag is true only for page 1.
        post(params, callback, createRequestParams(params.getCommand(), nowpage == 1));
    }

    /**
     * 获取指定用户的学习记录
     */
    public static void getStudyRecord(long askid, int nowpage, int onepagecount, HttpCallback<HDStudyRecordResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getLessonRecordList_v2");
        params.put("askid", askid);
        params.put("nowpage", nowpage);
        params.put("onepagecount", onepagecount);
        // Appending askid gives each asked user a different first argument; for example, askid 42
        // yields the command text followed by "42".
        post(params, callback, createRequestParams(params.getCommand() + askid, nowpage == 1));
    }

    /**
     * 获取学习记录评语
     */
    public static void getStudyRecordComment(long userid, String token, long lessonlogid, int nowpage, int onepagecount, HttpCallback<HDStudyRecordCommentResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getCriticList_v2");
        params.put("userid", userid);
        params.put("token", token);
        params.put("lessonlogid", lessonlogid);
        params.put("nowpage", nowpage);
        params.put("onepagecount", onepagecount);
        // Unlike the record lists, this call passes no createRequestParams argument and goes
        // through the two-argument post.
        post(params, callback);
    }

    /**
     * 保存学习记录评语
     */
    public static void saveStudyRecordComment(long userid, String token, long lessonlogid, String critic, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("saveCritic_v2");
        params.put("userid", userid);
        params.put("token", token);
        params.put("lessonlogid", lessonlogid);
        // critic carries the comment text to be saved on the record named by lessonlogid.
        params.put("critic", critic);
        post(params, callback);
    }


    /**
     *    学习记录点赞
     * @param userid :同学userid
     * @param token :同学token
     * @param lessonlogid :学习记录id
     * @param callback：回调
     */
    public static void support(long userid, String token, long lessonlogid, HttpCallback<GyBaseResponse> callback){
        HttpRequestParams params = new HttpRequestParams("savePraise_v2");
        params.put("userid",userid);
        params.put("token",token);
        params.put("lessonlogid",lessonlogid);
        post(params, callback);
    }

}
