/*
 * Applies focus scaling when an animation starts, but only while the activity's tab strip has
 * focus. The old view shrinks, while the new view and the shared title background grow. End,
 * cancel and repeat events do nothing.
 */
package com.branelia.tv;

import android.animation.Animator;
import android.view.View;

class Main2FocusAnimatorListener implements Animator.AnimatorListener {
    final TVMainActivityNew2 activity;
    final View newView;
    final View oldView;

    Main2FocusAnimatorListener(TVMainActivityNew2 activity, View oldView,
            View newView) {
        this.activity = activity;
        this.oldView = oldView;
        this.newView = newView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (activity.tabStrip.isFocused()) {
            // oldView may be null; in that case only newView and titleBg are scaled.
            if (oldView != null) {
                activity.scaleDown(oldView);
            }
            activity.scaleUp(newView);
            activity.scaleUp(activity.titleBg);
        }
    }
}
