/*
 * Animation callbacks for TVVideoView that track animationOneFinished. The flag is cleared when an
 * animation starts and set on each repeat, so it becomes true once the first cycle has run
 * through. Start and end are both logged.
 */
package com.branelia.widget;

import android.view.animation.Animation;

import com.cyrerex.lib.utils.GyLog;

class VideoAnimationListener implements Animation.AnimationListener {
    final TVVideoView videoView;

    VideoAnimationListener(TVVideoView videoView) {
        this.videoView = videoView;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        GyLog.d("TVVideoView", "--------------onAnimationStart");
        videoView.animationOneFinished = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        GyLog.d("TVVideoView", "--------------onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        videoView.animationOneFinished = true;
    }
}
