/*
 * Starts a Timer that runs RuntimeTask every 10 seconds after a first 10-second delay, so the
 * stored runtime grows by 10 per tick.
 */
package com.dorsania.saas.base;

import android.content.Context;

import java.util.Timer;

public class RuntimeTracker {

	JHConfig config;
	private Timer timer;
	public RuntimeTracker(Context context) {
		config = JHConfig.getInstance(context);
		timer = new Timer();
		
		timer.schedule(new RuntimeTask(this), 10000L,
				10000L);
	}

	

}
