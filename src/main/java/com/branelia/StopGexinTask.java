/*
 * Runnable that stops the Gexin service when ActivityStack reports no activity on top.
 */
package com.branelia;

import com.branelia.util.ActivityStack;

class StopGexinTask implements Runnable {
	final BraneliaApp app;

	StopGexinTask(BraneliaApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		// Nothing is stopped while any activity is still on top.
		if (ActivityStack.getInstance().getTopActivity() == null) {
			BraneliaApp.stopGexinService(BraneliaApp.getInstance());
		}
	}
}
