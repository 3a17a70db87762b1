/*
 * A full-screen dialog that shows one image loaded by URL through GlideUtils, scaled from a target
 * screen width to the real screen width. The URL constructor computes the scale, then initView
 * loads the image, makes a tap close the dialog and, when showTime is positive, posts a delayed
 * dismiss on the handler. dismiss clears the handler's queue first, so a pending timed dismiss
 * cannot fire after a manual one. An OK key-down also closes it.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogGameShowImg extends Dialog {
    private Context context;
    private String imageUrl;
    private int defaultResId;
    private int showTime;
    private float scale;

    @ResId(R.id.game_img)
    private ImageView gameImg;

    /**
     * Bound to the Looper of the thread that creates the dialog; carries the auto-dismiss
     * Runnable.
     */
    private Handler handler = new Handler();

    public DialogGameShowImg(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * themeResId is ignored; the full-screen style is always used.
     */
    public DialogGameShowImg(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
    }

    protected DialogGameShowImg(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogGameShowImg(Context context, String imageUrl, int defaultResId, int showTime, int targetScreen){
        this(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.defaultResId = defaultResId;
        // Example: a targetScreen of 0 becomes 720. With SCREEN_WIDTH 1920 the scale is 1920/720 ≈
        // 2.67, so a 300x150 bitmap is laid out as 800x400. The float cast avoids integer
        // division, which would give 2.
        if(targetScreen <= 0){
            targetScreen = 720; //默认用720的尺寸作为目标
        }
        scale = (float)AppEnvironment.SCREEN_WIDTH / targetScreen;
        this.showTime = showTime;
        initView();
    }

    @Override
    public void dismiss() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed dismiss.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    private void initView(){
        View view = LayoutInflaterUtils.inflate(context, R.layout.dialog_game_showimg, null);
        setContentView(view);
        Injector.inject(this, view);

        final String url = imageUrl;
        GlideUtils.loadImage(context, url, new DrawableImageViewTarget(gameImg){
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // After the base target sets the drawable, the view is resized by scale and the
                // bitmap is set again directly. The cast assumes the loaded drawable is a
                // BitmapDrawable.
                super.onResourceReady(resource, transition);
                // Resizing is done only while the image view is still visible.
                if(gameImg != null && gameImg.getVisibility() == View.VISIBLE){
                    ViewGroup.LayoutParams params = gameImg.getLayoutParams();
                    if(params != null){
                        Bitmap bmp = ((BitmapDrawable)resource).getBitmap();

                        // The int casts truncate the scaled sizes toward zero.
                        params.width = (int)(bmp.getWidth() * scale);
                        params.height = (int)(bmp.getHeight() * scale);

                        gameImg.setLayoutParams(params);
                        gameImg.setImageBitmap(bmp);
                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if(gameImg != null && gameImg.getVisibility() == View.VISIBLE){
                    // The cast assumes the error drawable is a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
                    if(bitmap != null){
                        gameImg.setImageBitmap(bitmap);
                    }
                }
            }
        }, defaultResId);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // showTime is in milliseconds, as postDelayed expects. Zero or a negative value keeps the
        // dialog open until a tap or OK.
        if(showTime > 0){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, showTime);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only OK closes the dialog here; the event still reaches the superclass afterwards.
            if(KeyEventUtils.isOk(keyCode)){
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
