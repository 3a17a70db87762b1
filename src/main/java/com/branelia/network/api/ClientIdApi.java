/*
 * Sends a client id to the server for the current student through the shared async post, logging
 * the user id and client id at error level before posting.
 */
package com.branelia.network.api;

import com.branelia.AppParams;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.GyLog;

//提交clientid等相关接口
public class ClientIdApi extends BaseApi{

	// 修改学生的clientid
	public static void modifyStuClientId(String clientId, HttpCallback<GyBaseResponse> callback) {
		GyLog.e("---------------modifyStuClientid:"+AppParams.getInstance().getUserId()+" = "+clientId);
        HttpRequestParams httpParams = new HttpRequestParams("modifyStuClientid_v2");
        httpParams.put("clientid", clientId);
        postRequest(httpParams, callback);
	}
}
