/*
 * Per-frame update for the title background animation. On each tick, titleBg's width and X
 * translation are interpolated linearly from their start values by their deltas, using the
 * animator's fraction.
 */
package com.branelia.tv;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class Main2TitleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final TVMainActivityNew2 activity;
    final float startTranslation;
    final int startWidth;
    final int translationDelta;
    final int widthDelta;

    Main2TitleAnimatorListener(TVMainActivityNew2 activity, int startWidth,
            int widthDelta, float startTranslation, int translationDelta) {
        this.activity = activity;
        this.startWidth = startWidth;
        this.widthDelta = widthDelta;
        this.startTranslation = startTranslation;
        this.translationDelta = translationDelta;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = valueAnimator.getAnimatedFraction();
        ViewGroup.LayoutParams params =
                activity.titleBg.getLayoutParams();
        // Example: startWidth 200, widthDelta 100 and fraction 0.5 give a width of 250. The int
        // cast truncates, so fraction 0.333 gives 233.
        params.width = startWidth + (int) (widthDelta * f);
        activity.titleBg.setLayoutParams(params);
        // The translation stays a float, so unlike the width it is not truncated.
        activity.titleBg.setTranslationX(startTranslation + translationDelta * f);
    }
}
