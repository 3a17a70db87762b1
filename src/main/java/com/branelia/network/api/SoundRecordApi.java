/*
 * Posts a sound-record request for one lesson subtitle, identified by scene id, lesson id and
 * subtitle text, through the shared async post with no caching; the result arrives as
 * GyBaseResponse in the callback.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class SoundRecordApi extends BaseApi {

    public static void sendPhoneSoundRecord(long sceneid, String lessonId, String subTitle, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("sendPhoneSoundRecord_v3");
        httpParams.put("sceneid", sceneid);
        httpParams.put("lessonid", lessonId);
        httpParams.put("subtitle", subTitle);
        postRequest(httpParams, callback);
    }
}
