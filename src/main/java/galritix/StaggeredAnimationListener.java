/*
 * Calls every AnimationsFinishedListener on the owning StaggeredAnimator when the animation it is
 * attached to ends; start and repeat events are ignored.
 */
package galritix;

import android.view.animation.Animation;

class StaggeredAnimationListener implements Animation.AnimationListener {
    final StaggeredAnimator owner;

    StaggeredAnimationListener(StaggeredAnimator animator) {
        owner = animator;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the owner's list when the end event arrives, so listeners added after
        // startAnimations still run.
        for (int i = 0; i < owner.listeners.size(); i++) {
            owner.listeners.get(i).onFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
