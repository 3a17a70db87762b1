/*
 * Starts activities with a chosen slide transition, fades views in or out, and darkens or restores
 * a view's images as a press effect. Both launch methods store the AnimationType ordinal in the
 * intent under "animation_type", start the activity, and then override the pending transition. The
 * override slides the new screen in from the right or bottom while the old one holds. The fade
 * uses a 300 ms AlphaAnimation that sets the final visibility only when it ends. The tint helpers
 * apply a gray MULTIPLY filter to both an ImageView's drawable and any view's background, and the
 * clear helper removes it from both.
 */
package com.branelia.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.branelia.testglstudenthd.R;

public class AnimationUtils {
    /**
     * Each constant's ordinal is the value written to the intent extra, so reordering the
     * constants changes what receivers read. NONE starts the activity with the default transition.
     */
    public static enum AnimationType {
        NONE,
        HORIZONTAL,
        VERTICAL
    }

    /**
     * The transition is overridden only when cxt is an Activity, because overridePendingTransition
     * belongs to Activity. Any other Context still gets the extra, but the activity opens with the
     * system transition.
     */
    public static void startActivity(Context cxt, Intent intent, AnimationType type) {
        intent.putExtra("animation_type", type.ordinal());
        cxt.startActivity(intent);
        if (cxt instanceof Activity) {
            Activity act = (Activity) cxt;
            if (type == AnimationType.HORIZONTAL) {
                act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.activity_hold);
            } else if (type == AnimationType.VERTICAL) {
                act.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_hold);
            }
        }
    }

    public static void startActivityForResult(Activity act, Intent intent, int requestCode, AnimationType type) {
        intent.putExtra("animation_type", type.ordinal());
        act.startActivityForResult(intent, requestCode);
        // overridePendingTransition has to come after the start call, because it applies to the
        // transition that call just queued.
        if (type == AnimationType.HORIZONTAL) {
            act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.activity_hold);
        } else if (type == AnimationType.VERTICAL) {
            act.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_hold);
        }
    }

    /**
     * 动画显示隐藏View
     * 
     * @param view
     *            要显示的控件
     * @param show
     *            true 显示 false 隐藏
     */
    public static void showViewByAlphaAnimation(final View view, final boolean show) {
        // Cancels any fade still running on the view, so a quick show after a hide does not let
        // the old listener set the visibility afterwards.
        view.clearAnimation();
        AlphaAnimation hideAnimation;
        if (show) {
            hideAnimation = new AlphaAnimation(0, 1);
        } else {
            hideAnimation = new AlphaAnimation(1, 0);
        }
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the animation ends. A hide leaves the view
                // INVISIBLE, so it keeps its layout space instead of collapsing as GONE would.
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
        view.startAnimation(hideAnimation);
    }

    private static Drawable getDrawable(View v) {
        // Returns null for a null view and for any view that is not an ImageView, so the tint
        // helpers skip the image step and touch only the background.
        if ((v != null) && (v instanceof ImageView)) {
            return ((ImageView) v).getDrawable();
        }
        return null;
    }

    /** 给控件添加点击效果 **/
    public static void setColorFilter(View v) {
        // With MULTIPLY and gray, each channel is scaled by about half, which darkens the image.
        // clearColorFilter undoes this.
        if (getDrawable(v) != null)
            getDrawable(v).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        if (v.getBackground() != null)
            v.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
    }

    /** 给控件清除点击效果 **/
    public static void clearColorFilter(View v) {
        if (getDrawable(v) != null)
            getDrawable(v).clearColorFilter();
        if (v.getBackground() != null)
            v.getBackground().clearColorFilter();
    }
}
