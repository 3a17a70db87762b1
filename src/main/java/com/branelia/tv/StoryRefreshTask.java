/*
 * Runnable that calls the activity's callPhoneEnd, letting that step be posted to run later.
 */
package com.branelia.tv;

class StoryRefreshTask implements Runnable {
    final TVStudyStoryActivity activity;
    StoryRefreshTask(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.callPhoneEnd();
    }
}
