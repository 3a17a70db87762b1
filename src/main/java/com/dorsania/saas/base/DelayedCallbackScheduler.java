/*
 * Runs a Callback2 once after a delay given in seconds, using its own Timer; for example, 5
 * becomes 5000 milliseconds.
 */
package com.dorsania.saas.base;

import java.util.Timer;

public class DelayedCallbackScheduler {
	Timer timer;
	Callback2 callback;
	public DelayedCallbackScheduler(int timeDelay,Callback2 cb){
		callback=cb;
		timer=new Timer();
		timer.schedule(new DelayedCallbackTask(this), timeDelay*1000);
	}
}
