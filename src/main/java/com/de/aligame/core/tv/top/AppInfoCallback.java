/*
 * Receives the app configuration result from the TOP app info query, plus error hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.response.TvpayAppinfoGetResponse;

public interface AppInfoCallback extends BaseCallback {
	/**
	 * 获取app配置
	 */
	void onSuccess(TvpayAppinfoGetResponse.GetAppInfoResultDo result);
}
