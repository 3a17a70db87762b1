/*
 * Receives an auth code check outcome with masked phone and country code.
 */
package com.de.aligame.core.tv.top;

public interface AuthCheckCallback extends BaseCallback {

	/**
	 * 检查验证码是否正确
	 */
	void onCodeChecked(String code, String phoneMask, String countryCode);
}
