/*
 * Reports whether the loan service was enabled and the granted limit.
 */
package com.de.aligame.core.tv.top;

public interface LoanEnableCallback extends BaseCallback {
	/**
	 * 开通贷款业务
	 */
	void onLoanEnabled(boolean isEnabled, long limit);
}
