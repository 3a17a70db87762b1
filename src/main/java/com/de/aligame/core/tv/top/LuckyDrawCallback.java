/*
 * Receives the raw lucky draw response, plus inherited expiry and error hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.response.DeActivityLuckydrawResponse;

public interface LuckyDrawCallback extends BaseCallback {
	/**
	 * 抽奖结果
	 */
	void onLuckyDrawResult(DeActivityLuckydrawResponse result);
}
