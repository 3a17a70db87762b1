/*
 * Posted task that moves the launch screen on to the main activity.
 */
package com.branelia.tv;

class LaunchNextRunnable implements Runnable{
	final TVLaunchActivity activity;
	LaunchNextRunnable(TVLaunchActivity launchActivity){
		this.activity=launchActivity;
	}
	@Override
	public void run() {
		activity.jumpToMainActivity();
	}
}
