/*
 * Two-line title overlay: a title on a coloured strip, with a subtitle below it that appears only
 * while the view is focused. initView adds both text views and then precomputes four AnimatorSets.
 * The focus set lifts the title 30 pixels, blends the strip from colorFrom to colorTo, and slides
 * the subtitle up while fading it in. The unfocus set reverses all of this. isFirstEnter makes the
 * first onFocused after construction or after init() use the enter variant, and both texts sit at
 * half alpha while unfocused. onFocused switches the texts to an endless marquee, and onUnFocused
 * switches them back to end ellipsis.
 */
package com.yunos.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标题=第一行,副标题=第二行
 */
public class AliViewDoubleTitle extends FrameLayout implements IFocusChanged {
    // view组件
    private AliScrollTextView titleTextView;
    private AliScrollTextView subTitleTextView;

    private Context context;
    private static final String TAG = "AliViewDoubleTitle";

    // 第一次进入标记
    private boolean isFirstEnter = true;

    // 标题背景色条的颜色
    private int colorFrom = 0x80202020;
    private int colorTo = 0xcdd10000;

    // 动画相关
    private static final float alpha_text = 1.0f;
    private static final int pos_y_text = 30;
    private static final long duration = 300;

    private AnimatorSet mAnimatorOnFocus = new AnimatorSet();
    private AnimatorSet mAnimatorOnUnFocus = new AnimatorSet();

    // 刚进入界面执行的动画
    private AnimatorSet mAnimatorOnFocusEnter = new AnimatorSet();
    private AnimatorSet mAnimatorOnUnFocusEnter = new AnimatorSet();

    /**
     * Multiplier applied to the hard-coded heights, paddings and text sizes in initView; with 1
     * the literal values are used as they stand.
     */
    int DIV = 1;

    public AliViewDoubleTitle(Context context) {
        super(context);

        this.context = context;
        this.initView();
    }

    public AliViewDoubleTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.initView();
    }

    public AliViewDoubleTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        this.initView();
    }

    /**
     * 初始化ui
     */
    private void initView() {

        // title view
        android.widget.FrameLayout.LayoutParams txtTitleLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DIV * 120);
        // The title strip is 120 pixels tall and starts 30 pixels down. That leaves room for the
        // focus animation to lift it by pos_y_text (30) without leaving the frame.
        txtTitleLp.setMargins(0, 30, 0, 0);

        titleTextView = new AliScrollTextView(context);
        titleTextView.setTextColor(Color.parseColor("#ffffff"));

        titleTextView.setTextSize(DIV * 22);
        titleTextView.setPadding(DIV * 20, DIV * 10, 0, 0);
        // 仅支持单行显示. 字符串太长部分会滚动显示
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setBackgroundColor(colorFrom);

        addView(titleTextView, txtTitleLp);

        // sub title view
        android.widget.FrameLayout.LayoutParams txtSubtitleLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subTitleTextView = new AliScrollTextView(context);
        subTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        subTitleTextView.setTextSize(DIV * 14);
        // The 52-pixel top padding places the subtitle under the title text inside the same frame,
        // because FrameLayout stacks both children from the top. It starts INVISIBLE until focus
        // arrives.
        subTitleTextView.setPadding(DIV * 20, DIV * 52, 0, 0);
        subTitleTextView.setVisibility(View.INVISIBLE);
        // 仅支持单行显示. 字符串太长部分会滚动显示
        subTitleTextView.setSingleLine(true);
        subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(subTitleTextView, txtSubtitleLp);

        // Half alpha is the unfocused look; the focus paths raise both texts to 1 and the unfocus
        // paths put them back to 0.5.
        titleTextView.setAlpha(0.5f);
        subTitleTextView.setAlpha(0.5f);

        initAnimationProperty();
    }

    /**
     * 获取副标题的内容
     */
    public CharSequence getSubTitleText() {
        return subTitleTextView.getText();
    }

    /**
     * 获取副标题的字体大小
     */
    public float getSubTitleTextSize() {
        return subTitleTextView.getTextSize();
    }

    /**
     * 获取标题字体大小
     */
    public float getTextSize() {
        return titleTextView.getTextSize();
    }

    /**
     * 初始化
     */
    public void init() {
        // Resets the first-entry flag, so the next onFocused goes through onFocusedEnter again.
        isFirstEnter = true;
    }

    /**
     * 动画
     */
    void initAnimationProperty() {
        // The animators are bound to titleTextView and subTitleTextView, so initView must create
        // both views before this runs.
        ObjectAnimator objectAnimatorTranslationYSet;
        ObjectAnimator objectAnimatorBackgroundColor;

        // 动画1，获取焦点
        objectAnimatorTranslationYSet = ObjectAnimator.ofFloat(titleTextView, "translationY", 0, -pos_y_text);
        objectAnimatorBackgroundColor = new ObjectAnimator();
        objectAnimatorBackgroundColor.setValues(PropertyValuesHolder.ofInt("backgroundColor",
                colorFrom, colorTo));
        // backgroundColor is a packed ARGB int, so a plain int evaluator would mix the channels
        // together. ArgbEvaluator blends each channel separately, giving a smooth colour fade from
        // colorFrom to colorTo.
        objectAnimatorBackgroundColor.setEvaluator(new ArgbEvaluator());
        objectAnimatorBackgroundColor.setTarget(titleTextView);

        ObjectAnimator objectAnimatorTranslationYSetSub = ObjectAnimator.ofFloat(subTitleTextView,
                "translationY", pos_y_text, 0);
        ObjectAnimator alphaY = ObjectAnimator.ofFloat(subTitleTextView, "alpha", 0, alpha_text);
        mAnimatorOnFocus.playTogether(objectAnimatorTranslationYSet, objectAnimatorBackgroundColor,
                objectAnimatorTranslationYSetSub, alphaY);
        mAnimatorOnFocus.setDuration(duration);

        // 动画2，失去焦点
        objectAnimatorTranslationYSet = ObjectAnimator.ofFloat(titleTextView, "translationY", -pos_y_text,
                0);
        objectAnimatorBackgroundColor = new ObjectAnimator();
        objectAnimatorBackgroundColor.setValues(PropertyValuesHolder.ofInt("backgroundColor",
                colorTo, colorFrom));
        objectAnimatorBackgroundColor.setEvaluator(new ArgbEvaluator());
        objectAnimatorBackgroundColor.setTarget(titleTextView);

        objectAnimatorTranslationYSetSub = ObjectAnimator.ofFloat(subTitleTextView, "translationY",
                0, pos_y_text);
        alphaY = ObjectAnimator.ofFloat(subTitleTextView, "alpha", alpha_text, 0);

        mAnimatorOnUnFocus.playTogether(objectAnimatorTranslationYSet, objectAnimatorBackgroundColor,
                objectAnimatorTranslationYSetSub, alphaY);
        mAnimatorOnUnFocus.setDuration(duration);

        // 动画3，刚进入画面时获取焦点
        objectAnimatorTranslationYSet = ObjectAnimator.ofFloat(titleTextView, "translationY", 0, -pos_y_text);
        objectAnimatorBackgroundColor = new ObjectAnimator();
        objectAnimatorBackgroundColor.setValues(PropertyValuesHolder.ofInt("backgroundColor",
                colorFrom, colorTo));
        objectAnimatorBackgroundColor.setEvaluator(new ArgbEvaluator());
        objectAnimatorBackgroundColor.setTarget(titleTextView);

        objectAnimatorTranslationYSetSub = ObjectAnimator.ofFloat(subTitleTextView, "translationY",
                pos_y_text, 0);
        alphaY = ObjectAnimator.ofFloat(subTitleTextView, "alpha", 0,
                alpha_text);

        // The enter set is built with exactly the same values as mAnimatorOnFocus, so the first
        // focus looks the same as later focus changes.
        mAnimatorOnFocusEnter.playTogether(objectAnimatorTranslationYSet,
                objectAnimatorBackgroundColor,
                objectAnimatorTranslationYSetSub,
                alphaY);
        mAnimatorOnFocusEnter.setDuration(duration);

        // 动画4，第一次离焦
        objectAnimatorTranslationYSet = ObjectAnimator.ofFloat(titleTextView, "translationY", pos_y_text,
                0);

        // Moves only the title, from 30 pixels below its rest position up to 0. The colour and the
        // subtitle are not animated here.
        mAnimatorOnUnFocusEnter.playTogether(objectAnimatorTranslationYSet);
        mAnimatorOnUnFocusEnter.setDuration(duration);
    }

    /**
     * 获取焦点
     */
    @Override
    public void onFocused() {
        // A marquee repeat limit of -1 scrolls endlessly. Marquee scrolling only runs while the
        // text view is selected or focused, and that state is not set in this view.
        titleTextView.setSingleLine();
        titleTextView.setMarqueeRepeatLimit(-1);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        subTitleTextView.setSingleLine();
        subTitleTextView.setMarqueeRepeatLimit(-1);
        subTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        // The first focus takes the enter path and clears the flag; every later focus plays the
        // regular set. Both paths make the subtitle VISIBLE before starting, so a subtitle hidden
        // by onUnFocusedEnter or setSubTitleValue(null) shows again.
        if(isFirstEnter){
            // 第一次进入时是比较亮的
            onFocusedEnter();
            isFirstEnter = false;
        } else {
            subTitleTextView.setVisibility(View.VISIBLE);
            mAnimatorOnFocus.start();
            titleTextView.setAlpha(1f);
            subTitleTextView.setAlpha(1f);
        }
    }

    /**
     * 进入画面时获取焦点
     */
    public void onFocusedEnter() {
        subTitleTextView.setVisibility(View.VISIBLE);
        mAnimatorOnFocusEnter.start();
        titleTextView.setAlpha(1f);
        subTitleTextView.setAlpha(1f);
    }

    /**
     * 失去焦点
     */
    @Override
    public void onUnFocused() {
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The unfocus set fades the subtitle's alpha to 0 but leaves it VISIBLE. The setAlpha
        // calls below run straight after start(), while the animator is already driving the same
        // alpha property.
        mAnimatorOnUnFocus.start();

        titleTextView.setAlpha(0.5f);
        subTitleTextView.setAlpha(0.5f);
    }

    /**
     * 进入画面时失去焦点
     */
    public void onUnFocusedEnter() {
        // Hides the subtitle at once instead of fading it, then slides the title back into place.
        subTitleTextView.setVisibility(View.INVISIBLE);
        titleTextView.setAlpha(0.5f);
        subTitleTextView.setAlpha(0.5f);
        mAnimatorOnUnFocusEnter.start();
    }

    /**
     * 设置副标题的字体大小
     */
    public void setSubTitleTextSize(float size){
        subTitleTextView.setTextSize(size);
    }

    /**
     * 设置副标题的值
     */
    public void setSubTitleValue(String title){
        // 如果参数为空则隐藏副标题
        if(title == null) {
            subTitleTextView.setText("");
            subTitleTextView.setVisibility(View.GONE);
        } else {
            subTitleTextView.setText(title);
        }
    }

    /**
     * 设置标题的字体大小
     */
    public void setTextSize(float size){
        titleTextView.setTextSize(size);
    }

    /**
     * 设置标题内容
     */
    public void setTitleValue(String title){
        titleTextView.setText(title);
    }
}
