/*
 * Shared error and authorization-expiry hooks that most result callbacks in this package extend.
 */
package com.de.aligame.core.tv.top;

public interface BaseCallback {
	/**
	 * 授权过期
	 */
	void onAuthExpire();

	/**
	 * 错误结果回调
	 */
	void onError(String mcode, String mmsg);
}
