/*
 * Delivers the charge order produced by a charge-and-consume request.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.CoinChargeOrder;

public interface ChargeCallback extends BaseCallback {
	void onCharged(CoinChargeOrder order);
}
