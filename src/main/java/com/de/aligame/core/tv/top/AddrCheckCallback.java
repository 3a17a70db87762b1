/*
 * Reports whether a delivery address check passed, besides expiry and error outcomes.
 */
package com.de.aligame.core.tv.top;

public interface AddrCheckCallback extends BaseCallback {
	/**
	 * 
	 * @param success
	 *            收货地址校验结果
	 */
	void onChecked(boolean success);
}
