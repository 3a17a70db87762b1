/*
 * Fetches welcome text and the ask and word questions, and reports coin rewards. The callback
 * variants post signed requests through GyBaseApis without cache options. Each Sync variant builds
 * the URL itself, adds the common parameters to a plain map and returns the parsed response from
 * HttpUtils directly, so the caller waits for it.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDQuestionListResponse;
import com.branelia.network.response.HDQuestionResponse;
import com.branelia.network.response.HDWelcomeResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

public class HDFrogEventApis extends GyBaseApis {
	/**
	 * 获取欢迎信息
	 * **/
	public static HDWelcomeResponse getWelcomeSync() {
		String url = SERVER_URL + "getWelcome_v2";
		HashMap<String, String> params = new HashMap<String, String>();
		// Passing false leaves out user id, token and child id, so this request carries only
		// device and app fields.
		addCommonParams(params, false);
		return HttpUtils.getInstance().getData(url, params,
				HDWelcomeResponse.class, false);

	}
	
	
	/**
	 * 获取Ask单词
	 * **/
	public static void getAsk(HttpCallback<HDQuestionResponse> responseHandler) {
		HttpRequestParams params = new HttpRequestParams("getAsk_v2");
		post(params, responseHandler);
	}
	
	public static HDQuestionResponse getAskSync() {
		String url = SERVER_URL + "getAsk_v2";
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params, false);
		return HttpUtils.getInstance().getData(url, params,
				HDQuestionResponse.class, false);
	}
	
	
	/** 
	 * 获取单词
	 * **/
	public static void getWords(HttpCallback<HDQuestionListResponse> responseHandler) {
		HttpRequestParams params = new HttpRequestParams("getWords_v2");
		post(params, responseHandler);
	}
	
	public static HDQuestionListResponse getWordsSync() {
		String url = SERVER_URL + "getWords_v2";
		HashMap<String, String> params = new HashMap<String, String>();
		addCommonParams(params, false);
		
		return HttpUtils.getInstance().getData(url, params,
				HDQuestionListResponse.class, false);
	}
	
	/**
	 * 提升金币
	 * **/
	public static GyBaseResponse addMoneySync(String wordId, int money, int wordStatus, float score) {
		String url = SERVER_URL + "addMoney_v2";
		HashMap<String, String> params = new HashMap<String, String>();
		// The single-argument overload adds user id and token whenever someone is logged in, so
		// this request carries the logged-in user's id and token.
		addCommonParams(params);

		params.put("wordid", wordId);
		params.put("money", String.valueOf(money));
		params.put("wordstatus", String.valueOf(wordStatus));
		// Every value is sent as a string, so a score of 0.5f becomes "0.5".
		params.put("score", String.valueOf(score));
 
		return HttpUtils.getInstance().getData(url, params,
				GyBaseResponse.class, false);
	}
	
}
