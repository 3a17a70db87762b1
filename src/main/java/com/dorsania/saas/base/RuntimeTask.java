/*
 * Timer task that adds 10 to the stored runtime on each run by reading it through JHConfig and
 * writing the sum back, which also refreshes the record time.
 */
package com.dorsania.saas.base;

import java.util.TimerTask;

class RuntimeTask extends TimerTask{

	final RuntimeTracker owner;
	
	RuntimeTask(RuntimeTracker owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		int runtime = 0;
		
			runtime = owner.config.getRuntime();
			owner.config.setRuntime(runtime + 10);
		
	}
	
}
