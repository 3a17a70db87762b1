/*
 * Sends lesson results to the server: scores with a per-sentence breakdown, proficiency
 * statistics, PK outcomes and a ranking query. Score uploads come in two forms. One is
 * asynchronous, built on HttpRequestParams and post with a callback. The other is blocking: it
 * fills a HashMap, calls HttpUtils.getData and parses the body with Gson. Both score paths attach
 * a "lock" value, the MD5 of a string built from the score user id in AppParams and the request's
 * own scene, lesson and score values.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.AppParams;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDLessonRankResponse;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;
import com.cyrerex.lib.utils.Md5Utils;

import java.util.HashMap;

/** 上报学习成绩接口 */
public class HDScoreApis extends GyBaseApis {


    /**
     * 上报学生成绩
     * @param sceneid 场景 ID
     * @param lessonid 课程 ID
     * @param score 课程最终成绩
     * @param sentencescore 每句话分数
     */
    public static void setStuScore(long sceneid, String lessonid, float score, String sentencescore, HttpCallback<GyBaseResponse> callback) {
    	HttpRequestParams params = new HttpRequestParams("setStuScore_v3");
    	params.put("sceneid", sceneid);
    	params.put("lessonid", lessonid);
    	params.put("score", score);
    	params.put("sentencescore", sentencescore);

        AppParams appParams = AppParams.getInstance();
        // The lock is derived from the same sceneid, lessonid and score put above, so changing any
        // of them after this line would make the lock describe different values.
        params.put("lock", getLock(appParams.getScoreUserId(), sceneid, lessonid, score));

        post(params, callback);
    }

    private static String getLock(long useid, long sceneid, String lessonid, float score) {
        // The string is "c" + user id + "h" + scene id + "i" + lesson id + "n" + score + "a", then
        // hashed; for user 12, scene 3, lesson "L5" and score 90 the input is "c12h3iL5n90.0a",
        // because a float is appended in Java's float text form.
        StringBuffer lock = new StringBuffer("c");
        lock.append(useid);
        lock.append("h");
        lock.append(sceneid);
        lock.append("i");
        lock.append(lessonid);
        lock.append("n");
        lock.append(score);
        lock.append("a");
        return Md5Utils.getMd5(lock.toString());
    }

    public static boolean setStuScoreSync(long sceneid, String lessonid, float score, String sentencescore) {
        // Blocking variant on setStuScore_v2: it returns true whenever a non-empty body parses to
        // a non-null GyBaseResponse, without looking at its flag, and false for an empty body.
        String url = SERVER_URL + "setStuScore_v2";
        HashMap<String, String> params = new HashMap<String, String>();
        // 添加通用参数
        addCommonParams(params);

        params.put("sceneid", String.valueOf(sceneid));
        params.put("lessonid", String.valueOf(lessonid));
        params.put("score", String.valueOf(score));
        params.put("sentencescore", sentencescore);

        // 添加签名
        addSign(params, AppParams.getInstance().getScoreUserId(), sceneid, lessonid, score);

        // The method waits here until getData returns, so the calling thread is held for the whole
        // request.
        String content = HttpUtils.getInstance().getData(url, params);
        if (!TextUtils.isEmpty(content)) {
            GyBaseResponse response = GsonHelper.getGson().fromJson(content, GyBaseResponse.class);
            if (response != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean saveProStatistics(String prolist) {
        // Same blocking pattern as setStuScoreSync, with prolist as the only own parameter;
        // String.valueOf turns a null prolist into the text "null" rather than leaving it out.
        String url = SERVER_URL + "saveProStatistics_v2";
        HashMap<String, String> params = new HashMap<String, String>();
        // 添加通用参数
        addCommonParams(params);

        params.put("prolist", String.valueOf(prolist));

        String content = HttpUtils.getInstance().getData(url, params);
        if (!TextUtils.isEmpty(content)) {
            GyBaseResponse response = GsonHelper.getGson().fromJson(content, GyBaseResponse.class);
            if (response != null) {
                return true;
            }
        }
        return false;
    }

    public static void savaPkResult(long lessonId, int result, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("savePkRecord_v2");
        // The lessonId argument is sent as "lessonlogid", and unlike the score uploads no lock is
        // added.
        params.put("lessonlogid", lessonId);
        params.put("result", result);
        post(params, callback);
    }

    private static void addSign(HashMap<String, String> params, long useid, long sceneid, String lessonid, float score) {
        // Same string layout and MD5 as getLock, but the digest is stored in params under "lock"
        // instead of being returned.
        StringBuffer lock = new StringBuffer("c");
        lock.append(useid);
        lock.append("h");
        lock.append(sceneid);
        lock.append("i");
        lock.append(lessonid);
        lock.append("n");
        lock.append(score);
        lock.append("a");
        params.put("lock", Md5Utils.getMd5(lock.toString()));
    }

    public static void getLessonRank(String lessonid, double score, int nowpage, int onepagecount, HttpCallback<HDLessonRankResponse> callback) {
        // Ranking query for a finished lesson; the score travels as a double here, and nowpage
        // with onepagecount select the page.
        HttpRequestParams params = new HttpRequestParams("finishRank_v2");
        params.put("lessonid", lessonid);
        params.put("score", score);
        params.put("nowpage", nowpage);
        params.put("onepagecount", onepagecount);
        post(params, callback);
    }
}
