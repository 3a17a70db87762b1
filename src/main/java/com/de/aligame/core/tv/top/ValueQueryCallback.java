/*
 * Delivers the value found for a queried key, echoing the key back.
 */
package com.de.aligame.core.tv.top;

public interface ValueQueryCallback extends BaseCallback {

	/**
	 * 根据key值找到对应的value
	 * 
	 * @param value
	 *            对应的value
	 */
	void onValueQueried(String key, String value);
}
