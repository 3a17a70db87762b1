/*
 * Reacts to ad SDK events on the launch screen. Closing the ad moves on to the main activity. A
 * failed open falls back to the launch image and starts a delayed timer task.
 */
package com.branelia.tv;

import android.view.View;

import com.db.android.api.listener.AdListener;
import com.cyrerex.lib.utils.GyLog;

class LaunchAdListener extends AdListener {
	final TVLaunchActivity activity;
    LaunchAdListener(TVLaunchActivity activity){
    	this.activity=activity;
    }
	@Override
	public void onAdCloseed() {
        GyLog.d("123456", "mAdListener--onAdCloseed");
        activity.jumpToMainActivity();
	}

	@Override
	public void onAdOpened(boolean success) {
		GyLog.d("123456", "mAdListener--onAdOpened");
		if (success) {
			activity.isShowDangbeiAd = true;
			GyLog.d("123456", "mAdListener--onAdOpened_______________success");
			activity.launchImg.setVisibility(View.GONE);
		} else {
			activity.isShowDangbeiAd = false;
			GyLog.d("123456", "mAdListener--onAdOpened_______________failed");
			activity.launchImg.setVisibility(View.VISIBLE);
			// Only the failure path starts this countdown. After a successful open, moving on
			// depends on the close callback.
			activity.getHandler().postDelayed(activity.timerClockTask, activity.countTime);
		}
	}

	@Override
	public void onAdClick() {
		GyLog.d("123456", "mAdListener--onAdClick");

	}
}
