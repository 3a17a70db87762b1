/*
 * Reports whether the user currently qualifies for a lottery draw.
 */
package com.de.aligame.core.tv.top;

public interface LotteryAllowedCallback extends BaseCallback {
	/**
	 * 查询是否有抽奖资格
	 */
	void onLotteryAllowed(boolean isAllowed);
}
