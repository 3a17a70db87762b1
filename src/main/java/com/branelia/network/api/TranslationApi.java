/*
 * Fetches a word translation synchronously and returns it to the caller rather than through a
 * callback. It builds a query map with the common parameters plus words, calls HttpUtils getData
 * on baseUrl plus the command name, and parses the JSON with Gson.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.network.response.WordTranslationResponse;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

public class TranslationApi extends BaseApi {

    /***
     * 获取单词的翻译
     */
    public static WordTranslationResponse getWordTranslation(String words) {
        WordTranslationResponse response = null;
        String url = baseUrl + "getWordsTranslation";

        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("words", words);
        String json = HttpUtils.getInstance().getData(url, params);

        // Returns null when the body is null or empty, so callers must check.
        if (!TextUtils.isEmpty(json)) {
            response = GsonHelper.getGson().fromJson(json, WordTranslationResponse.class);
        }
        return response;
    }
}
