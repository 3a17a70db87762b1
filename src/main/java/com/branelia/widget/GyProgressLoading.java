/*
 * Loading dialog without a title bar that shows an optional message and a frame-by-frame animation
 * image. The static show methods create it with the ProgressLoadingTheme style, apply the message,
 * the cancelable flag and the cancel listener, then show it. The instance show method applies the
 * message and starts the animation just before displaying, and only when an owner activity exists
 * and is not finishing. A separate static helper spins any view in an endless rotation.
 */
package com.branelia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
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

public class GyProgressLoading extends Dialog {

    private TextView mMessageTextView;
    private ProgressBar mProgressBar;
    private ImageView mAnimationImageView;
    private CharSequence mMessage;
    private Window mWindow;
    private boolean mShowProgress = true;

    public GyProgressLoading(Context context) {
        super(context);
        init(context);
    }

    public GyProgressLoading(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            // The owner is set only for an Activity context; with any other context, show never
            // displays the dialog.
            setOwnerActivity((Activity) context);
        }

        mWindow = getWindow();
        // The feature request must come before setContentView, since window features cannot be
        // changed once content has been added.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_progressloading);
        mMessageTextView = (TextView) findViewById(R.id.progressloading_textView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressloading_progressbar);
        mAnimationImageView = (ImageView) findViewById(R.id.progressloading_img);
    }

    public void setMessage(CharSequence message) {
        // The message is only stored here; show copies it into the text view, so a change made
        // while the dialog is showing appears on the next show.
        this.mMessage = message;
    }

    public static GyProgressLoading show(Context context, CharSequence message) {
        return show(context, message, false);
    }

    public static GyProgressLoading show(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable, null);
    }

    public static GyProgressLoading show(Context context, CharSequence message, boolean cancelable,
                                       DialogInterface.OnCancelListener cancelListener){
        GyProgressLoading dialog = new GyProgressLoading(context, R.style.ProgressLoadingTheme);
        dialog.setMessage(message);
        // Example: show(ctx, "Loading") passes false, so Back does not close the dialog, along
        // with a null cancel listener.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        Activity activity = getOwnerActivity();
        if (activity != null && !activity.isFinishing()) {
            if (TextUtils.isEmpty(mMessage)) {
                // A null or empty message hides the text view so that a blank line takes no space.
                mMessageTextView.setVisibility(View.GONE);
            } else {
                mMessageTextView.setVisibility(View.VISIBLE);
                mMessageTextView.setText(mMessage);
            }
            
            if (mShowProgress) {
                // The image's drawable must be an AnimationDrawable or null; any other drawable
                // type makes this cast throw.
                AnimationDrawable animationDrawable = (AnimationDrawable) mAnimationImageView.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
            super.show();
        }
    }

    /**
     * 旋转动画
     *
     *
     * @param duration
     * @param viiew
     * @param startDegree
     * @param endDegree
     * @param animalListener
     */
    public static void rotateLoading(int duration, View viiew,
                                                int startDegree, int endDegree, Animation.AnimationListener animalListener) {
        // 第一个参数:起始角度 
        // 第二个参数:终止角度 
        // 第3个到第6个参数是和旋转中心相关的参数。之所以有这样的参数，是因为你可以将View的旋转看成是围绕某一个中心旋转体的旋转。也就是著名的公转。 
        // 我们可以指定这个中心旋转体的位置。这里我们指定自身的中轴线为中心旋转体（这个例子中，指定的就是中轴线中点），那么公转就变成了自转。这个例子中，指定了对于自身 
        // 的相对位置为 0.5f，0.5f，实际上就是对应View的中点。这几个参数就是反映中心旋转体的位置的。 
        Animation animationR = new RotateAnimation(startDegree, endDegree, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The duration is in milliseconds per turn: with 0 to 360 degrees and 1000, the view makes
        // one full turn each second.
        animationR.setDuration(duration); // 动画时间 
        // Because the repeat count is infinite, the animation has no natural end; the listener is
        // told of each repeat.
        if (animalListener != null) {
            animationR.setAnimationListener(animalListener);
        }
        animationR.setFillAfter(true); // 保持动画结束状态 
        animationR.setRepeatCount(Animation.INFINITE);  // 动画结束后重复次数，无限重复
        LinearInterpolator lin = new LinearInterpolator();
        animationR.setInterpolator(lin); // 动画插值，采用匀速 
        viiew.startAnimation(animationR); // 执行动画 
    }

    @Override
    public void dismiss() {
        // Clears any view animation on the image, such as one started with rotateLoading, before
        // the dialog closes.
        mAnimationImageView.clearAnimation();
        super.dismiss();
    }
}
