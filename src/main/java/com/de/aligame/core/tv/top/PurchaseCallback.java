/*
 * Receives the billing purchase response for an item, plus expiry and error hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.response.DegGameStoreViBillingPurchaseResponse;

public interface PurchaseCallback extends BaseCallback {
	/**
	 * 购买物品
	 */
	void onPurchased(DegGameStoreViBillingPurchaseResponse response);
}
