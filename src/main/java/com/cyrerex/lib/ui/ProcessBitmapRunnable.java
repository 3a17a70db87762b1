/*
 * Runnable that creates a fresh bitmap-processing task, stores it in the activity's
 * processBitmapTask field, and starts it at once through executeAtOnce.
 */
package com.cyrerex.lib.ui;

class ProcessBitmapRunnable implements Runnable {
	final BaseFragmentActivity activity;
	
	ProcessBitmapRunnable(BaseFragmentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.processBitmapTask = activity.new ProcessBitmapTask();
		activity.processBitmapTask.executeAtOnce();
	}
}
