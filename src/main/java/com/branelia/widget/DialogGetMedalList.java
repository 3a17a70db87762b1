/*
 * A full-screen dialog that presents a list of earned medals one after another over looping
 * background light and star animations. showDialog creates the dialog, hands over the list, sets
 * the dismiss listener and shows it, and setting the list at once displays the first medal. Each
 * tap outside the medal, or each OK or back key-down, moves whichMedal forward through
 * showNextMedal, and stepping past the last medal closes the dialog. Each medal shown gets a
 * scale-up animation, its cover image, an optional link to a web page and an optional sound. The
 * background animators are kept in a list so onStop can cancel them and onStart can restart them.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.network2.bean.MedalBean;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.WebPageActivity;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogGetMedalList extends Dialog {

    @BindView(R.id.medal_detail_bg_star1)
    ImageView medalDetailBgStar1;
    @BindView(R.id.medal_detail_bg_star2)
    ImageView medalDetailBgStar2;
    @BindView(R.id.medal_detail_light_imgbg1)
    ImageView medalDetailLightImgbg1;
    @BindView(R.id.medal_detail_light_imgbg2)
    ImageView medalDetailLightImgbg2;
    @BindView(R.id.medal_detail_medal_bg)
    ImageView medalDetailMedalBg;
    @BindView(R.id.medal_img)
    ImageView medalImg;
    @BindView(R.id.outside_area_layout)
    FrameLayout outsideAreaLayout;

    private List<MedalBean> mMedalBeanList;

    /**
     * Holds the four looping background animators so onStart and onStop can handle them together.
     */
    private final List<ObjectAnimator> mBackgroundAnimators = new ArrayList<>();

    /**
     * The list is set, which shows the first medal, before show is called, and the dismiss
     * listener is in place to hear the close after the last medal. With a null or empty list, no
     * medal is shown and no outside-tap listener is set.
     */
    public static DialogGetMedalList showDialog(final Context context, final List<MedalBean> bean,DialogInterface.OnDismissListener listener){
        DialogGetMedalList dialog = new DialogGetMedalList(context);
        dialog.setMedalBeanList(bean);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    public DialogGetMedalList(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * themeResId is ignored. init runs here so the views are bound before setMedalBeanList uses
     * them.
     */
    public DialogGetMedalList(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
        init();
    }

    private void init() {
        final View view = LayoutInflaterUtils.inflate(getContext(), R.layout.dialog_get_medal_list);
        setContentView(view);
        // ButterKnife fills the BindView fields, which showBackgroundAnim needs right after.
        ButterKnife.bind(this, view);
        // The background light and star animations start here and repeat while the dialog is shown.
        showBackgroundAnim(true);
    }

    // index of the medal currently shown; incremented before each display
    private int whichMedal = -1;
    /**
     * whichMedal is not reset here, so a second call continues from the earlier index.
     */
    private void setMedalBeanList(List<MedalBean> bean) {
        mMedalBeanList = bean;
        showNextMedal();
    }

    /**
     * Example: with two medals, the first call moves whichMedal from -1 to 0, the second to 1, and
     * the third to 2, which equals the size and closes the dialog.
     */
    private void showNextMedal() {
        if (mMedalBeanList != null && mMedalBeanList.size() > 0) {
            whichMedal++;
            if(whichMedal >= mMedalBeanList.size()) {
                dismiss();
            } else {
                showMedalAnim();
                final MedalBean medalBean = mMedalBeanList.get(whichMedal);
                // A null entry still uses up one index, and it leaves the previous image and click
                // listener in place.
                if(medalBean != null) {
                    ImageProxy.displayImage(medalImg, medalBean.getCoverPathGeted(), R.drawable.medal_default);
                    // Only a click_flag of "1" makes the medal clickable, and the page opens only
                    // if click_url is non-empty.
                    if("1".equals(medalBean.getClick_flag())) {
                        medalImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(!TextUtils.isEmpty(medalBean.getClick_url())) {
                                    WebPageActivity.launchActivity(getContext(), "百度百科", medalBean.getClick_url());
                                }
                            }
                        });
                    } else {
                        // Clearing the listener and the clickable flag stops an earlier medal's
                        // link from carrying over.
                        medalImg.setOnClickListener(null);
                        medalImg.setClickable(false);
                    }

                    if(!TextUtils.isEmpty(medalBean.getSoundURLGeted())) {
                        GyMediaPlayManager.getInstance().playMedia(getContext(), medalBean.getSoundURLGeted());
                    }
                }
            }
            // This listener is registered again on every call, including the one that closes the
            // dialog, and each registration replaces the previous one.
            outsideAreaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNextMedal();
                }
            });
        }
    }

    /**
     * false would only hide the views and would not cancel the animators; init passes true.
     */
    private void showBackgroundAnim(boolean isShow) {
        medalDetailLightImgbg1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        medalDetailLightImgbg2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        medalDetailBgStar1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        medalDetailBgStar2.setVisibility(isShow ? View.VISIBLE : View.GONE);

        medalDetailMedalBg.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (isShow) {
            rotateViewAnim();
            alphaViewAnim();
        }
    }

    /**
     * The two light images spin in opposite directions at constant speed, one full turn every 5
     * seconds, without end.
     */
    private void rotateViewAnim() {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(medalDetailLightImgbg1, "rotation", 0.0f, 360.0f);
        objectAnimator1.setDuration(5000);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator1.start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(medalDetailLightImgbg2, "rotation", 360.0f, 0.0f);
        objectAnimator2.setDuration(5000);
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.start();
        Collections.addAll(mBackgroundAnimators, objectAnimator1, objectAnimator2);
    }

    /**
     * The stars fade in opposite phase over a 3-second cycle: one goes 1→0→1 while the other goes
     * 0→1→0.
     */
    private void alphaViewAnim() {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(medalDetailBgStar1, "alpha", 1.0f, 0.0f, 1.0f);
        objectAnimator1.setDuration(3000);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(medalDetailBgStar2, "alpha", 0.0f, 1.0f, 0.0f);
        objectAnimator2.setDuration(3000);
        objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator2.start();
        Collections.addAll(mBackgroundAnimators, objectAnimator1, objectAnimator2);
    }

    /**
     * Both axes go from 1.0 to 2.5, back to 2.0 and settle at 2.3 over one second. This animator
     * is not stored, so onStop does not cancel it.
     */
    private void showMedalAnim(){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(medalImg, "scaleX", 1.0f, 2.5f, 2.0f, 2.3f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(medalImg, "scaleY", 1.0f, 2.5f, 2.0f, 2.3f);
        objectAnimator2.setDuration(1000);
        objectAnimator2.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only animators not already started are started again, so the first show, after init has
        // already started them, does not restart them.
        for (ObjectAnimator animator : mBackgroundAnimators) {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop keeps the endless animators from running while the dialog is hidden.
        for (ObjectAnimator animator : mBackgroundAnimators) {
            animator.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // OK and back both move to the next medal and are consumed, so back closes the dialog
            // only once it steps past the last medal.
            if( KeyEventUtils.isOk(keyCode) ||
                KeyEventUtils.isBack(keyCode)) {
                showNextMedal();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
