/*
 * Fetches other students' voice records for a lesson and stores PK results. getStuvoiceList has a
 * callback form through post and a blocking form. The blocking methods build a HashMap, wait on
 * HttpUtils.getData and parse the body with Gson, using commands without a version suffix.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.VoiceRecordsResponse;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

public class PkApis extends GyBaseApis {
    // 获取其他学生语音记录列表
    public static void getStuvoiceList(long askid,long sceneid,long lessonid,HttpCallback<VoiceRecordsResponse> callback){
        HttpRequestParams params = new HttpRequestParams("getStuvoiceList");
        params.put("askid",askid);
        params.put("sceneid",sceneid);
        params.put("lessonid",lessonid);
        post(params,callback);
    }

    public static VoiceRecordsResponse getStuvoiceListSync(long askid,long sceneid,long lessonid) {
        // Returns null when the body is empty or parses to null, and otherwise the parsed
        // VoiceRecordsResponse, so callers must check for null.
        VoiceRecordsResponse response = null;
        String url = SERVER_URL + "getStuvoiceList";
        HashMap<String, String> params = new HashMap<String, String>();

        // 添加通用参数
        addCommonParams(params);
        params.put("askid",String.valueOf(askid));
        params.put("sceneid",String.valueOf(sceneid));
        params.put("lessonid",String.valueOf(lessonid));

        String content = HttpUtils.getInstance().getData(url, params);
        if (!TextUtils.isEmpty(content)) {
            response = GsonHelper.getGson().fromJson(content, VoiceRecordsResponse.class);
        }
        return response;
    }

    /**
     * pk结果记录
     * @param lessonlogid 学习记录id
     * @param result 结果类型
     * @return 是否收到响应
     */
    public static boolean savePkRecord(long lessonlogid,int result){
        // Starting as null means an empty body makes the method return false.
        GyBaseResponse response = null;
        String url = SERVER_URL + "savePkRecord";
        HashMap<String, String> params = new HashMap<String, String>();

        addCommonParams(params);
        params.put("lessonlogid",String.valueOf(lessonlogid));
        params.put("result",String.valueOf(result));

        String content = HttpUtils.getInstance().getData(url, params);
        if (!TextUtils.isEmpty(content)) {
            response = GsonHelper.getGson().fromJson(content, GyBaseResponse.class);
        }
        // True for any non-null parsed reply, whatever its flag, matching the doc comment's
        // "whether a response was received".
        return response != null;
    }
}
