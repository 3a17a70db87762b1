/*
 * Shows a full-screen popup that guides the user to tap one spot, with a looping hand-and-glow
 * animation and a spoken notice. The static showWindow builds the window and then wires the tap
 * target. The constructor has already inflated and bound the layout and started the animation.
 * showWindow then places the guide for the requested type, shows the popup centred over the
 * activity and plays the notice audio. Tapping the target stops any audio still playing, runs the
 * caller's listener and dismisses, and dismiss also cancels the animation.
 */
package com.branelia.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

public class SpeakRecordNoticeWindow extends PopupWindow {

    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.novice_guider_tips_view)
    ImageView tipsView;
    @BindView(R.id.novice_guider_light_img)
    ImageView guiderLightImg;
    @BindView(R.id.novice_guider_hand_img)
    ImageView guideHandImg;
    @BindView(R.id.speak_word_force_click_position)
    ImageView clickPosition;
    @BindView(R.id.guide_view)
    GuideView guideView;

    /**
     * Kept only to read dimension resources when setType positions the guide views.
     */
    private Context context;
    /**
     * Created in the constructor, so it is non-null by the time dismiss cancels it.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * 页面展示方法
     *
     * @param type 0 与其他值使用不同的引导目标位置
     */
    public static void showWindow(Context mContext, int type, View.OnClickListener listener) {
        // Listener and type are applied after construction because the bound views only exist once
        // the constructor has inflated and bound the layout.
        SpeakRecordNoticeWindow window = new SpeakRecordNoticeWindow(mContext);
        window.setGuideTargetClickListener(listener);
        window.setType(type);
        // mContext must be an Activity, since its window's root view is the anchor; any other
        // Context fails this cast.
        window.showAtLocation(((Activity) mContext).getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
        // The notice starts after the popup is shown; the target's click handler stops it if it is
        // still playing.
        GyMediaPlayManager.getInstance().playMedia(mContext, R.raw.novice_guide_notice6, false);
    }

    public SpeakRecordNoticeWindow(Context mContext) {
        this.context = mContext;
        init();
    }

    private void init() {
        View view = LayoutInflaterUtils.inflate(this.context, R.layout.window_speak_record_notice);

        setContentView(view);
        ButterKnife.bind(this, view);
        // Filling the parent in both directions lets the layout place its guide views anywhere
        // over the activity.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());

        // Runs from construction. Every child animator repeats forever (-1), so the guide
        // animation loops until the popup is dismissed.
        showGuideAnim();
    }

    private void setType(int type) {
        // For type 0 the same four dimension resources go to guideView and to the click target's
        // width, height, left margin and top margin, so the tappable area sits on the guide
        // target; the light, hand and tips images are moved to match.
        if (type == 0) {
            guideView.setTargetData((int) context.getResources().getDimension(R.dimen.px_110), (int) context.getResources().getDimension(R.dimen.px_132), (int) context.getResources().getDimension(R.dimen.px_1130), (int) context.getResources().getDimension(R.dimen.px_533));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guiderLightImg.getLayoutParams();
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.px_15);
            params.bottomMargin = (int) context.getResources().getDimension(R.dimen.px_50);
            guiderLightImg.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) guideHandImg.getLayoutParams();
            params1.rightMargin = (int) context.getResources().getDimension(R.dimen.px_113);
            params1.bottomMargin = (int) context.getResources().getDimension(R.dimen.px_25);
            guideHandImg.setLayoutParams(params1);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) clickPosition.getLayoutParams();
            params2.width = (int) context.getResources().getDimension(R.dimen.px_110);
            params2.height = (int) context.getResources().getDimension(R.dimen.px_132);
            params2.leftMargin = (int) context.getResources().getDimension(R.dimen.px_1130);
            params2.topMargin = (int) context.getResources().getDimension(R.dimen.px_533);
            clickPosition.setLayoutParams(params2);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            params3.bottomMargin = (int) context.getResources().getDimension(R.dimen.px_200);
            tipsView.setLayoutParams(params3);
        } else {
            // Other types only move the guideView target; the click target, light, hand and tips
            // images keep the positions from the layout.
            guideView.setTargetData((int) context.getResources().getDimension(R.dimen.px_66), (int) context.getResources().getDimension(R.dimen.px_88), (int) context.getResources().getDimension(R.dimen.px_1040), (int) context.getResources().getDimension(R.dimen.px_603));
        }
    }

    public void setGuideTargetClickListener(final View.OnClickListener listener) {
        // Only this target view reacts to taps; the rest of the popup has no click handler here.
        clickPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(GyMediaPlayManager.getInstance().isPlaying()) {
                    GyMediaPlayManager.getInstance().stopMedia();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses even when listener is null, so a tap on the target always closes the
                // popup.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling stops the endlessly repeating animators before the window goes away.
        mAnimatorSet.cancel();
        super.dismiss();
    }

    /**
     * 动画
     */
    private void showGuideAnim() {
        mAnimatorSet = new AnimatorSet();

        // The hand slides from 50 px left to its resting place and back each cycle, while the
        // light grows from 1x to 1.5x and fades from half to full opacity and back.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(guideHandImg, "translationX", new float[]{-50, 0, -50});
        rotateAnim.setRepeatCount(-1);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(guiderLightImg, "scaleX", new float[]{1, 1.5f, 1});
        scaleXAnim.setRepeatCount(-1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(guiderLightImg, "scaleY", new float[]{1, 1.5f, 1});
        scaleYAnim.setRepeatCount(-1);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(guiderLightImg, "alpha", new float[]{0.5f, 1, 0.5f});
        alphaAnim.setRepeatCount(-1);

        // The set's duration is applied to every child, so all four animations share one 1600 ms
        // linear cycle and stay in step.
        mAnimatorSet.setDuration(1600);
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.playTogether(rotateAnim, scaleXAnim, scaleYAnim, alphaAnim);
        mAnimatorSet.start();
    }

}
