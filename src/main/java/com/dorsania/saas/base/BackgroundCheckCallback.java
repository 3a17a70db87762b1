/*
 * When its delay ends, ends the owner's session at the recorded pause time and marks it paused,
 * unless onPageStart already cleared pauseTime.
 */
package com.dorsania.saas.base;

class BackgroundCheckCallback implements Callback2 {
    final BackgroundCheckTask task;
    BackgroundCheckCallback(BackgroundCheckTask backgroundCheckTask ){
        this.task = backgroundCheckTask;
    }

    @Override
    public void onTimeout() {
        if(task.owner.pauseTime != 0) {
            task.owner.endSession(task.owner.pauseTime);
            task.owner.paused = true;
            task.owner.pauseTime = 0;
        }
    }
}
