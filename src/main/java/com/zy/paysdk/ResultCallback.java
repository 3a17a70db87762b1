/*
 * Callback receiving an integer result code and accompanying message text.
 */
package com.zy.paysdk;

public interface ResultCallback {
	void onResult(int resultCode, String message);
}
