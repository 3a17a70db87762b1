/*
 * Sends a money award for one word as a blocking request carrying the common params plus word id,
 * amount, word status and score, and returns the GyBaseResponse that HttpUtils parses.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

public class CoinApi extends BaseApi{

    public static GyBaseResponse addMoney(String wordId, int money, int wordStatus, float score){
        String url = baseUrl + "addMoney_v2";
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(params);
        params.put("wordid", wordId);
        params.put("money", String.valueOf(money));
        params.put("wordstatus", String.valueOf(wordStatus));
        params.put("score", String.valueOf(score));

        return HttpUtils.getInstance()
                .getData(url, params, GyBaseResponse.class, false);

    }
}
