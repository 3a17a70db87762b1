/*
 * Delivers the promotion found for a consume token, as an order object.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.CoinConsumeOrder;

public interface PromotionCallback extends BaseCallback {
	/**
	 * 根据token获取礼遇
	 */
	void onPromotionReceived(CoinConsumeOrder object);
}
