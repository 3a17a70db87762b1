/*
 * Runnable wrapper that shows or hides the activity's loading indicator, so that call can be
 * queued as a Runnable.
 */
package com.cyrerex.lib.ui;

class ShowLoadingRunnable implements Runnable{
	final BaseFragmentActivity activity;
	final boolean show;
	ShowLoadingRunnable(BaseFragmentActivity activity, boolean show){
		this.activity = activity;
		this.show = show;
	}
	
	@Override
	public void run() {
		activity.showLoading(show);
	}
}
