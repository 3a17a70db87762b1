/*
 * Modal loading indicator: a title-less dialog showing an optional message and an image that spins
 * while it is visible. showLoading builds, configures and shows one in a single call. show
 * refreshes the message view and starts the spin, and dismiss stops it, so each show after a
 * dismiss starts a fresh rotation. The dialog only appears when it was created with an Activity
 * that is not finishing.
 */
package com.branelia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;

public class LoadingDialog extends Dialog {
    private CharSequence message;
    private TextView messageView;
    private ProgressBar progressBar;
    private ImageView spinnerImage;
    private Window window;
    private boolean animated = true;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initWindow(context);
    }

    public static LoadingDialog showLoading(Context ctx, CharSequence message,
                                            boolean cancelable) {
        return showLoading(ctx, message, cancelable, null);
    }

    public static LoadingDialog showLoading(Context ctx, CharSequence message,
                                            boolean cancelable, OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(ctx,
                R.style.ProgressLoadingTheme);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void startRotation(int duration, View target, int from, int to,
                                     Animation.AnimationListener listener) {
        // Rotates the view about its own centre: from 0 to 359 with a duration of 2000 gives one
        // turn every 2 seconds, repeated forever at constant speed.
        Animation anim = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(duration);
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        target.startAnimation(anim);
    }

    private void initWindow(Context context) {
        // Only an Activity becomes the owner; with any other context, show finds no owner and
        // returns without showing.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        window = getWindow();
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_progressloading);

        messageView = (TextView) findViewById(R.id.progressloading_textView);
        progressBar = (ProgressBar) findViewById(R.id.progressloading_progressbar);
        spinnerImage = (ImageView) findViewById(R.id.progressloading_img);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    public void dismiss() {
        // Clearing the animation leaves getAnimation null, so the next show starts the rotation
        // again.
        spinnerImage.clearAnimation();
        super.dismiss();
    }

    @Override
    public void show() {
        Activity owner = getOwnerActivity();
        if (owner == null || owner.isFinishing()) {
            return;
        }
        // An empty or null message hides the text view rather than leaving a blank line.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (animated) {
            if (spinnerImage.getAnimation() == null) {
                startRotation(2000, spinnerImage, 0, 359, null);
            }
        }
        super.show();
    }
}
