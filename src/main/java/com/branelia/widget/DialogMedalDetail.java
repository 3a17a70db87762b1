/*
 * Shows a full-screen medal dialog in which the medal image pops in with a scale animation.
 * Rotating light layers and twinkling stars can loop behind it. The static show methods configure
 * the dialog through private setters before show(), because onAttachedToWindow reads bitmapUrl and
 * showBGAnim to load the image and start the animations. Looping animators are collected in
 * loopAnims and cancelled when the window detaches. Closing through dismiss() also stops the
 * shared media player if it is playing.
 */
package com.branelia.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

/**
 * 勋章详情
 */
public class DialogMedalDetail extends Dialog {
    private Context mContext;

    @BindView(R.id.medal_img)
    ImageView medalImg;
    @BindView(R.id.outside_area_layout)
    FrameLayout outsideAreaLayout;
    @BindView(R.id.medal_detail_light_imgbg1)
    ImageView medalDetailLightImgbg1;
    @BindView(R.id.medal_detail_light_imgbg2)
    ImageView medalDetailLightImgbg2;
    @BindView(R.id.medal_detail_bg_star1)
    ImageView medalDetailBgStar1;
    @BindView(R.id.medal_detail_bg_star2)
    ImageView medalDetailBgStar2;
    @BindView(R.id.medal_detail_medal_bg)
    ImageView medalDetailMedalBg;
    @BindView(R.id.medal_go_encyclopedia_btn)
    TextView tv_encyclopedia;
    /**
     * When this is null or empty, no image is loaded and the medal does not scale up.
     */
    private String bitmapUrl;
    /**
     * Set only by showBackgroundAnim and read when the window attaches.
     */
    private boolean showBGAnim = false;
    /**
     * May be null; the click handler on medalImg checks for that before calling it.
     */
    private View.OnClickListener medalImgClickListener;
    /**
     * Holds only the infinitely repeating animators so they can be cancelled on detach; the
     * one-shot scale animators are not added.
     */
    private final List<ValueAnimator> loopAnims = new ArrayList<>();

    /**
     * 只显示勋章详情的情况
     * @param context
     * @param bitmapUrl
     * @param showBackgroundAnim
     */
    public static DialogMedalDetail showWindowOnly(Context context, String bitmapUrl, boolean showBackgroundAnim, DialogInterface.OnDismissListener listener, View.OnClickListener onClickMedalImgListener) {
        DialogMedalDetail medalDetailDialog = new DialogMedalDetail(context);
        medalDetailDialog.setBitmapUrl(bitmapUrl);
        medalDetailDialog.showBackgroundAnim(showBackgroundAnim);
        medalDetailDialog.setOnDismissListener(listener);
        medalDetailDialog.setMedalImgClickListener(onClickMedalImgListener);
        medalDetailDialog.show();
        return medalDetailDialog;
    }

    /**
     * 获取勋章，需要去勋章百科的情况
     * @param context
     * @param bitmapUrl
     * @param showBackgroundAnim
     */
    public static DialogMedalDetail showWindowGoEncyclopedia(Context context, String bitmapUrl, boolean showBackgroundAnim, DialogInterface.OnDismissListener dismissListener, View.OnClickListener onClickMedalImgListener) {
        DialogMedalDetail medalDetailDialog = new DialogMedalDetail(context);
        medalDetailDialog.setBitmapUrl(bitmapUrl);
        medalDetailDialog.showBackgroundAnim(showBackgroundAnim);
        // This call is the only difference from showWindowOnly. Without it the encyclopedia button
        // keeps the visibility the layout gives it.
        medalDetailDialog.showEncyclopedia(true);
        medalDetailDialog.setOnDismissListener(dismissListener);
        medalDetailDialog.setMedalImgClickListener(onClickMedalImgListener);
        medalDetailDialog.show();
        return medalDetailDialog;
    }

    public DialogMedalDetail(@NonNull Context context) {
        this(context, 0);
    }

    public DialogMedalDetail(@NonNull Context context, @StyleRes int themeResId) {
        // themeResId is not read; every instance uses Dialog_Fullscreen.
        super(context, R.style.Dialog_Fullscreen);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        final View view = LayoutInflaterUtils.inflate(mContext, R.layout.dialog_medal_detail);
        setContentView(view);
        ButterKnife.bind(this, view);

        // The listener field is read at click time, so setMedalImgClickListener can be called
        // after init.
        medalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(medalImgClickListener != null){
                    medalImgClickListener.onClick(view);
                }
            }
        });

        outsideAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Any close that goes through this override stops playback on the shared
        // GyMediaPlayManager instance.
        if(GyMediaPlayManager.getInstance().isPlaying()){
           GyMediaPlayManager.getInstance().stopMedia();
        }
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach. A non-empty url loads the image through Glide and starts the
        // scale-up.
        if (!TextUtils.isEmpty(bitmapUrl)) {
            GlideUtils.displayImage(mContext, medalImg, bitmapUrl);
            showMedalAnim();
        }
        // showBGAnim must be set before show() for the loops to start; changing it later has no
        // effect until the next attach.
        if(showBGAnim) {
            rotateViewAnim();
            alphaViewAnim();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling ends the INFINITE repeats. Clearing the list means a later attach starts with
        // only its own animators.
        for (ValueAnimator anim : loopAnims) {
            anim.cancel();
        }
        loopAnims.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A key counted as both OK and back is not handled as back here; super.onKeyDown still
        // runs afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !KeyEventUtils.isOk(keyCode) && KeyEventUtils.isBack(keyCode)) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    private void setMedalImgClickListener(View.OnClickListener listener){
        medalImgClickListener = listener;
    }

    private void showEncyclopedia(boolean show) {
        tv_encyclopedia.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showBackgroundAnim(boolean show){
        medalDetailLightImgbg1.setVisibility(show?View.VISIBLE:View.GONE);
        medalDetailLightImgbg2.setVisibility(show?View.VISIBLE:View.GONE);
        medalDetailBgStar1.setVisibility(show?View.VISIBLE:View.GONE);
        medalDetailBgStar2.setVisibility(show?View.VISIBLE:View.GONE);
        // Gives the same result as the four lines above, with the condition written inverted.
        medalDetailMedalBg.setVisibility(!show?View.GONE:View.VISIBLE);
        showBGAnim = show;
    }

    private void rotateViewAnim(){
        // The two light layers turn in opposite directions, 0 to 360 and 360 to 0 degrees. Each
        // makes a full turn every 5000 ms at constant speed because of the linear interpolator.
        ObjectAnimator rotateAnim1 = ObjectAnimator.ofFloat(medalDetailLightImgbg1, "rotation", 0, 360);
        rotateAnim1.setDuration(5000);
        rotateAnim1.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim1.setInterpolator(new LinearInterpolator());
        rotateAnim1.start();
        loopAnims.add(rotateAnim1);

        ObjectAnimator rotateAnim2 = ObjectAnimator.ofFloat(medalDetailLightImgbg2, "rotation", 360, 0);
        rotateAnim2.setDuration(5000);
        rotateAnim2.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim2.setInterpolator(new LinearInterpolator());
        rotateAnim2.start();
        loopAnims.add(rotateAnim2);
    }

    private void alphaViewAnim(){
        // The stars fade out of step over 3000 ms: star1 goes 1 to 0 to 1 while star2 goes 0 to 1
        // to 0, so one is fully visible when the other is hidden.
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(medalDetailBgStar1, "alpha", 1, 0, 1);
        alphaAnim1.setDuration(3000);
        alphaAnim1.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim1.start();
        loopAnims.add(alphaAnim1);

        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(medalDetailBgStar2, "alpha", 0, 1, 0);
        alphaAnim2.setDuration(3000);
        alphaAnim2.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim2.start();
        loopAnims.add(alphaAnim2);
    }

    private void showMedalAnim(){
        // Over 1000 ms the medal grows from 1x to 2.5x, drops to 2x and settles at 2.3x, about 333
        // ms per step, and keeps 2.3x afterwards. X and Y share these values and start together,
        // so the scale stays uniform.
        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(medalImg, "scaleX", 1.0f, 2.5f, 2f,2.3f);
        scaleXAnim2.setDuration(1000);
        scaleXAnim2.start();

        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(medalImg, "scaleY", 1.0f, 2.5f, 2f,2.3f);
        scaleYAnim2.setDuration(1000);
        scaleYAnim2.start();
    }
}
