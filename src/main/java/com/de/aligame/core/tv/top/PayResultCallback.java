/*
 * Delivers the consume order found when querying a payment's result.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.CoinConsumeOrder;

public interface PayResultCallback extends BaseCallback {
	/**
	 * 支付结果查询
	 */
	void onPayResult(CoinConsumeOrder response);
}
