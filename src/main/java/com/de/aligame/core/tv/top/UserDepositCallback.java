/*
 * Delivers the user's account balance result, with inherited expiry and error hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.CoinUserDepositNew;

public interface UserDepositCallback extends BaseCallback {

	/**
	 * 查询用户帐户余额的返回结果
	 */
	void onUserDeposit(CoinUserDepositNew result);
}
