/*
 * Reports a loan cancellation result as code, message and transaction data strings.
 */
package com.de.aligame.core.tv.top;

public interface LoanCancelCallback extends BaseCallback {
	void onLoanCancelled(String code, String message, String transData);
}
