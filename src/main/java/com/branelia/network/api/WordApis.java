/*
 * Fetches translations for a string of words from the getWordsTranslation endpoint, either
 * asynchronously through the base class post helper or blocking with a hand-built parameter map.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.network.response.WordTranslationResponse;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

public class WordApis extends GyBaseApis {

    public static void getWordsTranslation(String words, HttpCallback<WordTranslationResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getWordsTranslation");
        params.put("words", words);
        post(params, callback);
    }

    /**
     * Builds the same request as the callback version but adds the common parameters explicitly.
     * Returns null when the reply body is empty, otherwise the response parsed by Gson.
     */
    public static WordTranslationResponse getWordsTranslationSync(String words) {
        String url = SERVER_URL + "getWordsTranslation";
        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("words", words);

        String data = HttpUtils.getInstance().getData(url, params);

        WordTranslationResponse response = null;
        if (!TextUtils.isEmpty(data)) {
            response = GsonHelper.getGson().fromJson(data, WordTranslationResponse.class);
        }
        return response;
    }
}
