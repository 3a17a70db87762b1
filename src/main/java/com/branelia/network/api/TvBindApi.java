/*
 * Binds, unbinds and sends TV-to-phone calls for the student, each as one async post through
 * BaseApi with no caching, answered by a GyBaseResponse.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/**
 * 绑定或者设备相关接口
 */
public class TvBindApi extends BaseApi {

	public static void tvCallPhone(int type, String data, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("tvCallPhone_v4");
        httpParams.put("type", type);
        // A null data is sent as an empty string, so the data field is always present in the
        // request.
        httpParams.put("data", data==null?"":data);
        postRequest(httpParams, callback);
	}

	/**
	 * 1）解除绑定
	 */
	public static void unbindStuByTv(HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("unbindStuByTv_v3");
        postRequest(httpParams, callback);
	}
	
	/**
	 * 2）绑定
	 */
	public static void bindStuByTv(String showId, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams httpParams = new HttpRequestParams("bindStuByTv_v3");
        httpParams.put("showid", showId);
        postRequest(httpParams, callback);
	}
}
