/*
 * Saves the result of a PK round for a lesson log with a blocking request, returning whether the
 * server sent back a body that Gson could parse.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

public class PkRecordApi extends BaseApi{

    public static boolean savePkRecord(long lessonLogId, int result){
        String url = baseUrl + "savePkRecord";
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(params);
        params.put("lessonlogid", String.valueOf(lessonLogId));
        params.put("result", String.valueOf(result));
        String content = HttpUtils.getInstance().getData(url, params);
        GyBaseResponse response = null;
        if (!TextUtils.isEmpty(content)) {
            response = GsonHelper.getGson().fromJson(content, GyBaseResponse.class);
        }

        // An empty body skips parsing and gives false; any parsed body gives true without looking
        // at its flag.
        return response != null;
    }
}
