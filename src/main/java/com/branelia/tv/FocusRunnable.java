/*
 * Posted task that, if the lesson list is showing when it runs, calls showOperateLayout(false) and
 * moves focus to the pause button.
 */
package com.branelia.tv;

class FocusRunnable implements Runnable {

        final TVWatchStoryActivity activity;

        FocusRunnable( TVWatchStoryActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.lessonListShowed) {
                activity.showOperateLayout(false);
                activity.setFocusView(activity.pausedBtn);

            }
        }
    };
