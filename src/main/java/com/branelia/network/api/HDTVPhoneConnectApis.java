/*
 * Sends a scene id, a lesson id and a caption text under sendPhoneSoundRecord_v3 to request a
 * phone recording, with the reply delivered through the callback.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

public class HDTVPhoneConnectApis extends GyBaseApis{
    /** 通知手机录音 */
    public static void notifyPhoneRecord(long sceneid,String lessonid, String title, HttpCallback<GyBaseResponse> callback){
        HttpRequestParams params = new HttpRequestParams("sendPhoneSoundRecord_v3");
        params.put("sceneid", sceneid);
        params.put("lessonid", lessonid);
        // The title argument goes out under the name subtitle.
        params.put("subtitle", title);
        post(params, callback);

    }
}
