/*
 * Delivers the payment token bean returned by a consume token request.
 */
package com.de.aligame.core.tv.top;

import com.de.aligame.core.tv.models.TokenBean;

public interface TokenCallback extends BaseCallback {
	/**
	 * 获取支付token
	 */
	void onTokenReceived(TokenBean token);
}
