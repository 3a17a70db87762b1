/*
 * Runnable that uploads cached events and then posts itself again on its Handler. A single run()
 * therefore starts an upload loop that repeats while the Looper runs.
 */
package com.dorsania.saas.sdk;

import android.os.Handler;

import com.dorsania.saas.base.JHConfig;

class HeartbeatTask implements Runnable {
    private final Handler handler;

    HeartbeatTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        JHEventAgent.uploadEvents();
        // reschedule after the configured interval (seconds)
        handler.postDelayed(this, JHConfig.getInterval() * 1000);
    }
}
