/*
 * Forwards a click on the launch screen to the activity's OK handler.
 */
package com.branelia.tv;

import android.view.View;

class LaunchClickListener implements View.OnClickListener{
	final TVLaunchActivity activity;
	LaunchClickListener(TVLaunchActivity launchActivity){
		this.activity=launchActivity;
	}
	@Override
	public void onClick(View v) {
        activity.doClickOK();
	}
}
