/*
 * Creates and settles payment orders. The async methods post HttpRequestParams through BaseApi and
 * return HDOrderResponse via the callback. The synchronous ones build a HashMap with
 * addCommonParams and block in HttpUtils.getData, returning a result directly. A Qipo order
 * failure can be reported either way, with the same fields and a fixed TRADE_FAIL status.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDOrderResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

/**
 * 订单相关接口
 */
public class OrderApi extends BaseApi {

	public static void createOrder(int payWay, String goodId, double money, String content,
			HttpCallback<HDOrderResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("createOrder_v3");
        httpParams.put("payway", payWay);
        httpParams.put("goodid", goodId);
        // money is sent as the text form of the double, so 9.9 becomes "9.9" and 10 becomes
        // "10.0".
        httpParams.put("money", String.valueOf(money));
        httpParams.put("content", content);
        postRequest(httpParams, callback);
	}
    
    public static void createMiOrder(String goodId, double money, String content, 
            HttpCallback<HDOrderResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("createMIOrder_v3");
        httpParams.put("goodid", goodId);
        httpParams.put("money", String.valueOf(money));
        httpParams.put("content", content);
        postRequest(httpParams, callback);
    }
    
    public static void handleQipoOrderFail(String orderId, String transaction_no, 
            HttpCallback<HDOrderResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("handleQipoOrderBySelf_v3");
        httpParams.put("orderid", orderId);
        httpParams.put("transaction_no", transaction_no);
        httpParams.put("order_status", "TRADE_FAIL");
        postRequest(httpParams, callback);
    }
    
    /**
     * Returns true for any parsed response, whatever its contents; only a null result from getData
     * yields false.
     */
    public static boolean handleQipoOrderFailSync(String orderId, String transaction_no) {
        String url = baseUrl + "handleQipoOrderBySelf_v3";
        HashMap<String,String> params = new HashMap<String, String>();
        addCommonParams(params);
        params.put("orderid", orderId);
        params.put("transaction_no", transaction_no);
        params.put("order_status", "TRADE_FAIL");
        boolean success = true;
        GyBaseResponse response = HttpUtils.getInstance().getData(url, params, GyBaseResponse.class, true);
        if (response == null) {
            success = false;
        }
        return success;
    }

	/**
	 * 创建帐户充值订单
	 * addFlag == 1 使用 createQrcodeOrderOne_v2，否则使用 createQrcodeOrderTwo_v2
	 */
	public static HDOrderResponse createQrcodeOrder(int addFlag, int payWay, String goodId, float money, String content) {
		String url;
		// Any addFlag other than 1, including 0 or negatives, selects the Two endpoint.
		if (addFlag == 1) {
			url = baseUrl + "createQrcodeOrderOne_v2";
		} else {
			url = baseUrl + "createQrcodeOrderTwo_v2";
		}
		HDOrderResponse response = null;
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params);
		// Here payWay goes under the key "type", whereas createOrder sends it as "payway"; money
		// is a float, so 9.9f is sent as "9.9".
		params.put("type", "" + payWay);
		params.put("goodid", goodId);
		params.put("money", String.valueOf(money));
		params.put("content", content);

		// The response is returned exactly as getData gives it, with no check of its fields.
		response = HttpUtils.getInstance().getData(url, params, HDOrderResponse.class, true);

		return response;
	}
}
