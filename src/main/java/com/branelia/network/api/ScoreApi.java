/*
 * Submits student scores and pronunciation statistics. Score submissions carry a "lock" value: the
 * MD5 of the user id, scene id, lesson id and score joined between fixed letters, so the same
 * inputs always give the same lock. The async path posts through BaseApi, while the sync paths
 * block in HttpUtils and report success as a non-empty body that parses.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.AppParams;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;
import com.cyrerex.lib.utils.Md5Utils;

import java.util.HashMap;

/**
 * 提交用户评级得分
 */
public class ScoreApi extends BaseApi {

	private static void putLockParam(HashMap<String,String> params, 
			long userid, long sceneid, String lessonId, float score) {
		// The score is joined in Java float-to-string form, so user 12, scene 3, lesson "L1" and
		// score 85.5 give "c12h3iL1n85.5a". A score of 90 becomes "90.0", so the exact formatting
		// feeds into the hash.
		String lock = "c"+userid+"h"+sceneid+"i"+lessonId+"n"+score+"a";
		String lockStr = Md5Utils.getMd5(lock);
		params.put("lock", lockStr);
	}

	private static String computeLockHash(long userid, long sceneid, String lessonId, float score) {
		String lock = "c"+userid+"h"+sceneid+"i"+lessonId+"n"+score+"a";
		String lockStr = Md5Utils.getMd5(lock);
		return lockStr;
	}

	public static void setStuScore(long sceneid, String lessonId,
			float score, String sentenceScore,
			HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("setStuScore_v3");
        httpParams.put("sceneid", sceneid);
        httpParams.put("lessonid", lessonId);
        httpParams.put("score", Float.valueOf(score));
        httpParams.put("sentencescore", sentenceScore);
        // The lock is hashed from getScoreUserId, the scene id, the lesson id and the raw float
        // score, the same values put above.
        long userid = AppParams.getInstance().getScoreUserId();
        String lockHash = computeLockHash(userid, sceneid, lessonId, score);
        httpParams.put("lock", lockHash);
        postRequest(httpParams, callback);
	}
    
    public static boolean setStuScoreSync(long sceneid, String lessonId, float score, String sentenceScore) {
        // The sync path posts to setStuScore_v2 with a HashMap, while the async path uses
        // setStuScore_v3; both send the lock.
        String url = baseUrl + "setStuScore_v2";
        HashMap<String,String> params = new HashMap<String, String>();
        addCommonParams(params);
        params.put("sceneid", String.valueOf(sceneid));
        params.put("lessonid", String.valueOf(lessonId));
        params.put("score", String.valueOf(score));
        params.put("sentencescore", sentenceScore);
        long userid = AppParams.getInstance().getScoreUserId();
        putLockParam(params, userid, sceneid, lessonId, score);
        String resultStr = HttpUtils.getInstance().getData(url, params);
        // Success only needs a non-empty body that parses to a non-null response; its flag is not
        // inspected.
        boolean success = true;
        if (TextUtils.isEmpty(resultStr)) {
            success = false;
        } else {
            GyBaseResponse response = GsonHelper.getGson().fromJson(resultStr, GyBaseResponse.class);
            if (response == null) {
                success = false;
            }
        }
        return success;
    }
    
	public static boolean saveProStatistics(
			String proList) {
        String url = baseUrl + "saveProStatistics_v2";
        HashMap<String,String> params = new HashMap<String, String>();
        addCommonParams(params);
        params.put("prolist", String.valueOf(proList));

        String resultStr = HttpUtils.getInstance().getData(url, params);
        boolean success = true;
        if (TextUtils.isEmpty(resultStr)) {
            success = false;
        } else {
            GyBaseResponse response = GsonHelper.getGson().fromJson(resultStr, GyBaseResponse.class);
            if (response == null) {
                success = false;
            }
        }
        return success;
	}
}
