/*
 * Receives the full license activation response, alongside the inherited expiry and error
 * callbacks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

public interface LicenseActivateCallback extends BaseCallback {
	/**
	 * 激活信息
	 */
	void onLicenseActivated(DegGameStoreViLicenseActivateResponse response);
}
