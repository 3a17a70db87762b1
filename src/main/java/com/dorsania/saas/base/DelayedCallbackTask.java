/*
 * Timer task that calls the scheduler's callback if one is set and then cancels the scheduler's
 * timer, so each scheduler fires at most once.
 */
package com.dorsania.saas.base;

import java.util.TimerTask;

class DelayedCallbackTask extends TimerTask{

	final DelayedCallbackScheduler scheduler;

	DelayedCallbackTask(DelayedCallbackScheduler scheduler){
		
		this.scheduler=scheduler;
	}
	
	@Override
	public void run() {
		if(scheduler.callback!=null)
			scheduler.callback.onTimeout();
		scheduler.timer.cancel();
	
	}

}
