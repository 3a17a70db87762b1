/*
 * Builds the flat parameter map of an Alipay app-pay order and turns any such map into the sorted
 * key=value text that gets signed. buildOrderParamMap nests the goods fields as a JSON string
 * under biz_content; getSignContent sorts the keys, so the signed text does not depend on HashMap
 * order.
 */
package com.branelia.pay.ali;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the parameters of an Alipay app order (API 2.0) and their sign content.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(String appId, PayAli.AliProduct product, boolean rsa2) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", appId);
        JSONObject biz = new JSONObject();
        // A JSONException is only printed, which leaves biz_content holding just the fields that
        // were put before it.
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", product.price);
            biz.put("subject", product.subject);
            biz.put("body", product.body);
            biz.put("out_trade_no", product.tradeNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("biz_content", biz.toString());
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp is the moment of building, in the device's default time zone.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        map.put("version", "1.0");
        if (product.notifyUrl != null) {
            map.put("notify_url", product.notifyUrl);
        }
        return map;
    }

    /** The parameters as "key=value" pairs sorted by key and joined by "&". */
    public static String getSignContent(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The separator goes before every pair except the first, so e.g. {b=2, a=1} yields
            // "a=1&b=2" with no trailing &; values are appended without URL encoding.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(map.get(key));
        }
        return sb.toString();
    }
}
