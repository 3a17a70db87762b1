/*
 * Delivers the list of purchasable store products, with the inherited expiry and error hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.DSPurchasableProductModel;

import java.util.List;

public interface ProductListCallback extends BaseCallback {
	/**
	 * 可购买商品列表
	 */
	void onProductList(List<DSPurchasableProductModel> data);
}
