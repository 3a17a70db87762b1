/*
 * Animator listener for showing or hiding the operate layout. It makes the layout visible before a
 * show animation, removes it after a hide animation, and clears showAnimationing when the
 * animation ends or is cancelled.
 */
package com.branelia.tv;

import android.animation.Animator;
import android.view.View;

import com.cyrerex.lib.utils.GyLog;

class LessonListToggleAnimatorListener implements Animator.AnimatorListener {

    final TVWatchStoryActivity activity;
    /**
     * true for a show animation, false for a hide animation.
     */
    final boolean show;

    LessonListToggleAnimatorListener( TVWatchStoryActivity activity, boolean show)
    {
        this.activity = activity;

        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Becoming visible at the start lets the show animation be seen. For a hide, the layout
        // stays visible until onAnimationEnd sets it to GONE.
        if(show)
            activity.operateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showAnimationing=false;
        GyLog.d("abcde","showLessonListView end");
        if(!show)
            activity.operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.showAnimationing = false;
        GyLog.d("abcde", "showLessonListView cancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
};
