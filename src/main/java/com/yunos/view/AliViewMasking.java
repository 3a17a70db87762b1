/*
 * Image view with a black mask over it. The mask sits at alpha 0.2 while unfocused and drops to 0
 * when onFocused is called, and onUnFocused restores it. The image setters all go to the content
 * view underneath the mask.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 有遮罩的imageview
 */
public class AliViewMasking extends FrameLayout implements IFocusChanged {

    private static final float ALPHA_GET_FOCUS = 0.0f;
    private static final float ALPHA_LOSE_FOCUS = 0.2f;

    private ImageView contentView;
    private ImageView maskingView;

    private Context context;


    public AliViewMasking(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public AliViewMasking(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public AliViewMasking(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initView();
    }

    /**
     * 初始化界面组件
     */
    private void initView(){
        LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        contentView = new ImageView(context);
        addView(contentView, lp);

        maskingView = new ImageView(context);
        maskingView.setBackgroundColor(Color.parseColor("#000000"));
        // The mask is added second, so FrameLayout draws it above the image; both children share
        // the same MATCH_PARENT params.
        addView(maskingView, lp);
        // The view starts in the unfocused, dimmed state.
        maskingView.setAlpha(ALPHA_LOSE_FOCUS);
    }

    @Override
    public void onFocused() {
        maskingView.setAlpha(ALPHA_GET_FOCUS);
    }

    @Override
    public void onUnFocused() {
        maskingView.setAlpha(ALPHA_LOSE_FOCUS);
    }

    /**
     * 设置图片
     */
    public void setImageBitmap(Bitmap bmp){
        contentView.setImageBitmap(bmp);
    }

    /**
     * 设置图片
     */
    public void setImageDrawable(Drawable drawable){
        contentView.setImageDrawable(drawable);
    }

    /**
     * 设置图片
     */
    public void setImageResource(int resid){
        contentView.setImageResource(resid);
    }

}
