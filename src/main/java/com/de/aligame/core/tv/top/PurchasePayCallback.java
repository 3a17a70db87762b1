/*
 * Receives the response of paying for a purchase order, alongside inherited expiry and error
 * hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.response.DegGameStoreViBillingPurchasePayResponse;

public interface PurchasePayCallback extends BaseCallback {
	/**
	 * 支付购买物品
	 */
	void onPurchasePaid(DegGameStoreViBillingPurchasePayResponse response);
}
