/*
 * Notified after an auth code is sent, with masked phone and country code.
 */
package com.de.aligame.core.tv.top;

public interface AuthCodeSendCallback extends BaseCallback {

	/**
	 * 获取验证码
	 */
	void onCodeSent(String code, String phoneMask, String countryCode);
}
