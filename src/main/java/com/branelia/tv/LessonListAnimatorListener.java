/*
 * Clears the activity's showAnimationing flag when the lesson list animation ends or is cancelled.
 * Click handlers that ignore input while that flag is set then respond again.
 */
package com.branelia.tv;

import android.animation.Animator;

import com.cyrerex.lib.utils.GyLog;

class LessonListAnimatorListener implements Animator.AnimatorListener {

    final TVWatchStoryActivity activity;

    LessonListAnimatorListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showAnimationing = false;
        GyLog.d("abcde","showLessonListView end");
    }

    /**
     * Cancel also clears the flag, so an interrupted animation cannot leave it set.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        activity.showAnimationing = false;
        GyLog.d("abcde", "showLessonListView cancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
};
