/*
 * Static calls that create payment orders and buy or unlock scenes on the server. Three request
 * styles are mixed. Some methods build a command-named HttpRequestParams and hand it to the
 * inherited post with an HttpCallback. Some make Retrofit calls through RetrofitClient and forward
 * the QmCallback result to the caller's HttpCallback. The Sync methods build a map with
 * addCommonParams and return the parsed response directly. No state is kept between calls.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDOrderResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 功  能: 订单系统入口类
 */
public class HDOrderApis extends GyBaseApis {

    /**
     * 创建小米支付订单
     */
    public static void createMiOrder(String goodId, double money, String content, HttpCallback<HDOrderResponse> callback) {
        // The command string picks the server action, and money goes up as String.valueOf(double),
        // so 6 is sent as "6.0".
        HttpRequestParams param = new HttpRequestParams("createMIOrder_v3");
        param.put("goodid", goodId);
        param.put("money", String.valueOf(money));
        param.put("content", content);
        post(param, callback);
    }

    /**
     * 创建订单
     */
    public static void createOrder(final int payway, final String goodId, final double money, final String content, final HttpCallback<HDOrderResponse> callback) {
        // enqueue returns at once, and the anonymous QmCallback later relays the outcome to the
        // caller's callback. Note that the Retrofit call takes goodId, money, content, payway,
        // which is not this method's parameter order. A null callback makes the request
        // fire-and-forget.
        RetrofitClient.getCommonApis().createOrder_v6(goodId, money, content, payway).enqueue(new QmCallback<HDOrderResponse>() {

            @Override
            public void onSuccess(HDOrderResponse baseData) {
                if (callback != null) {
                    callback.onSuccess(baseData);
                }
            }

            @Override
            public void onFailed(HDOrderResponse failData, Throwable error) {
                // failData and error are passed through unchanged, so the caller sees the server's
                // failure body as well as any Throwable.
                if (callback != null) {
                    callback.onFailed(failData, error);
                }
            }

        });
    }

    /**
     * 处理Qipo订单
     */
    public static void handleQipoOrderBySelf(String orderId, String qipoOrderId, final HttpCallback<HDOrderResponse> callback) {
        // Uses the same relay pattern as createOrder, with the same null-callback behaviour.
        RetrofitClient.getCommonApis().handleQipoOrderBySelf_v6(orderId, qipoOrderId).enqueue(new QmCallback<HDOrderResponse>() {
            @Override
            public void onSuccess(HDOrderResponse baseData) {
                if (callback != null) {
                    callback.onSuccess(baseData);
                }
            }

            @Override
            public void onFailed(HDOrderResponse failData, Throwable error) {
                if (callback != null) {
                    callback.onFailed(failData, error);
                }
            }
        });
    }

    public static boolean handleQipoOrderBySelfSync(String orderId, String qipoOrderId) {
        HDOrderResponse response = null;
        try {
            // execute runs the Retrofit call synchronously, so this blocks the calling thread
            // until the response or an exception arrives.
            Response<HDOrderResponse> rsp = RetrofitClient.getCommonApis().handleQipoOrderBySelf_v6(orderId, qipoOrderId).execute();
            // Retrofit yields a null body for a non-2xx reply, so an HTTP error ends as false just
            // like a thrown exception.
            response = rsp.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True means only that a parsed body arrived; nothing inside the body is checked.
        return response != null;
    }

    public static void createAliOrder(int type, final String goodId, final double money, final String content, String orderinfo, final HttpCallback<HDOrderResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("createOrderOne_v2");
        // type is sent as an int, while money is stringified as in createMiOrder.
        param.put("type", type);
        param.put("goodid", goodId);
        param.put("money", String.valueOf(money));
        param.put("content", content);
        param.put("orderinfo", orderinfo);
        post(param, callback);
    }

    public static void createWxOrder(int type, final String goodId, final double money, final String content, final HttpCallback<HDOrderResponse> callback) {
        // Uses the same fields as createAliOrder without orderinfo, under a different command.
        HttpRequestParams param = new HttpRequestParams("createOrderTwo_v2.2");
        param.put("type", type);
        param.put("goodid", goodId);
        param.put("money", String.valueOf(money));
        param.put("content", content);
        post(param, callback);
    }

    /**
     * 创建扫码订单
     */
    public static HDOrderResponse createQrcodeOrderSync(int platform, int type, String goodId, float money, String content) {
        String url;
        // Platform 1 selects the One endpoint; any other value, including 0 or negatives, falls to
        // Two.
        if (platform == 1) {
            url = SERVER_URL + "createQrcodeOrderOne_v2";
        } else {
            url = SERVER_URL + "createQrcodeOrderTwo_v2";
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        // Common parameters go in first, so the call-specific keys put afterwards overwrite any
        // same-named entries in the HashMap.
        addCommonParams(paramsMap);
        paramsMap.put("type", "" + type);
        paramsMap.put("goodid", goodId);
        // A float is stringified here, so 9.9f is sent as "9.9".
        paramsMap.put("money", String.valueOf(money));
        paramsMap.put("content", content);
        // Blocks and returns getData's parsed HDOrderResponse straight to the caller.
        return HttpUtils.getInstance().getData(url, paramsMap, HDOrderResponse.class, true);
    }

    public static void buyStory(long sceneId, int money, HttpCallback<GyBaseResponse> callback){
        HttpRequestParams param = new HttpRequestParams("buySceneById_v2");
        param.put("sceneid", sceneId);
        // money is an int here, unlike the order-creation methods.
        param.put("money", money);
        post(param, callback);
    }

    public static void unlockStory(long sceneid, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams param = new HttpRequestParams("setSceneUnlock_v2");
        param.put("sceneid", sceneid);
        post(param, callback);
    }

    public static GyBaseResponse unlockStorySync(long sceneid) {
        // Blocking counterpart of unlockStory on the same command, with sceneid turned into a
        // string for the map.
        String url = SERVER_URL + "setSceneUnlock_v2";
        HashMap<String, String> paramsMap = new HashMap<>();
        addCommonParams(paramsMap);
        paramsMap.put("sceneid", "" + sceneid);
        return HttpUtils.getInstance().getData(url, paramsMap, GyBaseResponse.class, true);
    }
}
