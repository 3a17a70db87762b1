/*
 * Shows a user avatar with an optional vip image drawn over it, sizing both child ImageViews from
 * this view's measured size. displayHeaderView stores the avatar URL, the default image and the
 * vip resource. setAvatarSize then creates the two children on first use, lays them out and loads
 * the images. Sizing runs from a one-shot pre-draw listener, from onLayout when bounds change, or
 * from displayHeaderView once a width is known.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;

public class UserHeaderView  extends RelativeLayout{
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    private int mWidth;
    private  int mHeight;

    private ImageView mUserAvatarIv;
    private ImageView mVipIv;

    private float scale;//宽的缩放系数
    private float imgScale;//图片大小的缩放系数
    private float marginScale;
    private String avatarUrl;
    private int avatarDefaultImg;
    private int vipResId;

    public UserHeaderView(Context context) {
        this(context,null);
    }

    public UserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public  UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        scale= (float) Math.max(AppEnvironment.SCREEN_WIDTH, AppEnvironment.SCREEN_HEIGHT)/1280 ;
        // With a vip image the avatar side is the view side divided by this ratio, so the avatar
        // keeps the proportion px_90 has to px_170; marginScale does the same for the top margin
        // with px_50.
        imgScale= getResources().getDimension(R.dimen.px_170)/getResources().getDimension(R.dimen.px_90);
        marginScale= getResources().getDimension(R.dimen.px_170)/getResources().getDimension(R.dimen.px_50);

        // In init the view is not measured yet, so this catches the size before the first draw. A
        // zero width skips sizing and leaves it to onLayout.
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {


                        // The listener is removed first so it fires only once, and returning true
                        // lets this draw go ahead.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        mWidth  = getMeasuredWidth();
                        mHeight = getMeasuredHeight();
                        GyLog.e("0000000000000","mWidth = "+mWidth+", mHeight = "+mHeight);
                        if(mWidth != 0){
                            setAvatarSize(mWidth,mHeight);
                        }
                        return true;
                    }
                });
    }

    private void setAvatarSize(int width,int height) {

        GyLog.e(TAG,"setAvatarSize -- width == "+width+", height == "+height+", scale = "+scale+", imgScale = "+imgScale);
        // Without a vip image the avatar takes 80 percent of each side, e.g. a 200x200 view gives
        // a 160x160 avatar.
        int mAvatarWid = vipResId==0?(int) (width * 0.8):(int)(width / imgScale);

        int mAvatarHei=vipResId==0?(int) (height * 0.8):(int)(height / imgScale);

        GyLog.e(TAG,"setAvatarSize -- mAvatarWid == "+mAvatarWid+", height == "+mAvatarWid);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mAvatarWid,mAvatarHei);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Without a vip image the margin is half the leftover width, 200/2 - 160/2 = 20. It uses
        // width rather than height, so it centers the avatar vertically only in a square view.
        int marginTop= vipResId==0?width / 2 - mAvatarWid / 2: (int) (width / marginScale);

        GyLog.e(TAG,"---------------marginTop = "+marginTop);
        layoutParams.setMargins(0, marginTop, 0, 0);

        if (mUserAvatarIv == null){
            mUserAvatarIv = new ImageView(mContext);
            // Index 0 puts the avatar first in drawing order, so the vip image added later draws
            // over it.
            addView(mUserAvatarIv,0);
        }
        mUserAvatarIv.setLayoutParams(layoutParams);
        GyLog.e(TAG,"---------------avatarUrl = "+avatarUrl);
        GlideUtils.displayAvatar(mContext,mUserAvatarIv,avatarUrl,avatarDefaultImg);

        LayoutParams vipLayoutParams = new LayoutParams(width, height);
        vipLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (mVipIv == null){
            mVipIv = new ImageView(mContext);
            addView(mVipIv);
        }
        mVipIv.setLayoutParams(vipLayoutParams);
        mVipIv.setImageResource(vipResId);
        // Setting a resource does not start an AnimationDrawable, so an animated vip image is
        // started here.
        if (mVipIv.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable  drawable = (AnimationDrawable) mVipIv.getDrawable();
            if(drawable != null){
                drawable.start();
            }
        }
        postInvalidate();
    }

    public void displayHeaderView(String avatarUrl,int avatarDefaultImg,int vipResId) {
        GyLog.e(TAG,"---------------displayHeaderView ()");
        this.avatarUrl = avatarUrl;
        this.avatarDefaultImg = avatarDefaultImg;
        this.vipResId = vipResId;
        // Before the first measurement mWidth is 0, so the stored values wait for the pre-draw
        // listener or onLayout to apply them.
        if(mWidth != 0){
            setAvatarSize(mWidth,mHeight);
        }
        // Once the children exist, the avatar is loaded again through ImageProxy and the vip image
        // is reset.
        if (mUserAvatarIv != null) {
            ImageProxy.displayAvatar(mUserAvatarIv, avatarUrl, avatarDefaultImg);
        }

        if (mVipIv != null){
            mVipIv.setImageResource(vipResId);
            if (mVipIv.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable  drawable = (AnimationDrawable) mVipIv.getDrawable();
                if(drawable != null){
                    drawable.start();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sizing re-runs only when the bounds changed, so ordinary layout passes don't rebuild the
        // children's params and reload the images.
        if (changed) {
            mWidth  = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            if(mWidth != 0){
                setAvatarSize(mWidth,mHeight);
            }
        }
    }
}
