/*
 * Delivers the consume order returned by a common consume request.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.CoinConsumeOrder;

public interface ConsumeCallback extends BaseCallback {
	/**
	 * 用户消费
	 */
	void onConsumed(CoinConsumeOrder order);
}
