/*
 * Notified with the key and value after a key-value pair is stored.
 */
package com.de.aligame.core.tv.top;

public interface StoreValueCallback extends BaseCallback {
	/**
	 * 存储键值对
	 */
	void onValueStored(String key, String value);
}
