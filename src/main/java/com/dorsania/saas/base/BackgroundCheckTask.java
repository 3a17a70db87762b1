/*
 * Runs once after a timed page end; if isAppInForeground returns true or the screen is off, it
 * schedules a BackgroundCheckCallback with a delay of 30.
 */
package com.dorsania.saas.base;

import java.util.TimerTask;

class BackgroundCheckTask extends TimerTask {
    final AnalyticsAgent owner;
    BackgroundCheckTask(AnalyticsAgent analyticsAgent){
        this.owner = analyticsAgent;
    }
    @Override
    public void run() {
            if (owner.isAppInForeground(owner.context) || owner.isScreenOff(owner.context)) {
                new DelayedCallbackScheduler(30, new BackgroundCheckCallback(this));

            }
    }
}
