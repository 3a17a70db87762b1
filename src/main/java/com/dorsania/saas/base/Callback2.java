/*
 * Single-method callback that DelayedCallbackTask invokes once the scheduler's delay has passed.
 */
package com.dorsania.saas.base;

public interface Callback2 {
	public void onTimeout();
	
}
