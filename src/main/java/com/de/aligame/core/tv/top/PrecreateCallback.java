/*
 * Receives an order precreation result either as a string map or as a raw TOP object, plus
 * inherited hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.TaobaoObject;

import java.util.Map;

public interface PrecreateCallback extends BaseCallback {

	/**
	 * 直接得到字符串数据加载成功的结果
	 */
	void onParamsResult(Map<String, String> data);

	/**
	 * 得到top的返回结果
	 */
	void onObjectResult(TaobaoObject obj);
}
