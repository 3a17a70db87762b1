/*
 * Forwards a payment result to the good-list screen. Status 1 counts as bought; any other status
 * counts as not bought.
 */
package com.branelia.tv;

import com.branelia.pay.PayResultListener;

class PayResultCallback implements PayResultListener{
	final TVGoodListActivity activity;
	PayResultCallback(TVGoodListActivity tvGoodListActivity){
		activity=tvGoodListActivity;
	}
	@Override
	public void onPayResult(int payStatus) {
		activity. updateBuyStatus(payStatus == 1);
	}
}
