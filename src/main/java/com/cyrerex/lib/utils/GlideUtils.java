/*
 * Wraps Glide request chains for the usual ways of showing images in an ImageView or a custom
 * target: circular avatars, rounded or circular crops, GIFs, plain images, blocking bitmap loads
 * and cache-only downloads. Most display methods share one pattern: a placeholder and error image,
 * full disk caching, a half-size thumbnail shown first and a 500 ms cross-fade. Shorter overloads
 * delegate to fuller ones with a default image id. Loads run asynchronously through Glide's
 * request manager for the given context, except getBitmapByUrl, which blocks the caller until the
 * bitmap is ready.
 */
package com.cyrerex.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.branelia.glide.GlideApp;
import com.branelia.glide.GlideCircleTransForm;
import com.branelia.testglstudenthd.R;

import java.util.concurrent.ExecutionException;

public class GlideUtils {

    /**
     * 默认头像，圆形图片
     */
    private static RequestOptions avatarOptions   = new RequestOptions()
            .placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(new GlideCircleTransForm()); //圆形图片

    /**
     * 圆形裁剪
     */
    private static RequestOptions roundedCorners = new RequestOptions()
            .circleCrop();       //圆形图片


    /**
     * 头像，圆形图片
     */
    public static void displayAvatar(Context context, ImageView iv, Object url) {
        // Uses the boy avatar background as both placeholder and error image when the caller gives
        // none.
        displayAvatar(context,iv,url,R.drawable.parentmode_avatar_boy_bg);
    }

    /**
     * 头像，圆形图片, 附带默认头像
     */
    public static void displayAvatar(Context context, ImageView iv, Object url, int defaultImg) {
        // Any exception thrown while building or starting the request is printed and swallowed, so
        // it never reaches the caller; the other display methods have no such guard.
        try {
            // thumbnail(0.5f) first shows a copy decoded at half the target size, which the full
            // image then replaces with a 500 ms cross-fade; DiskCacheStrategy.ALL keeps both the
            // source data and the transformed result on disk.
            GlideApp.with(context)
                    .load(url)
                    .placeholder(defaultImg) //指定图片未成功加载前显示的图片
                    .error(defaultImg)   //指定图片加载失败显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransForm()) //圆形图片
                    .thumbnail(0.5f)
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圆角图片
     * @param cornerRadius 圆角大小
     */
    public static void displayRoundImage(Context context, ImageView iv, Object url, int cornerRadius) {
        // Passes 0 as the default image id, so no drawable resource is named for placeholder or
        // error.
        displayRoundImage(context,iv,url,cornerRadius,0);
    }

    /**
     * 圆角图片,附带默认图片
     * @param cornerRadius 圆角大小
     */
    public static void displayRoundImage(Context context, ImageView iv, Object url, int cornerRadius, int defaultImg) {
        // Both circleCrop and a RoundedCorners transform are set on this request; cornerRadius
        // goes to RoundedCorners, which takes it in pixels.
        GlideApp.with(context)
                .load(url)
                .placeholder(defaultImg)
                .error(defaultImg)
                .circleCrop()
                .transform(new RoundedCorners(cornerRadius))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .transition(new DrawableTransitionOptions().crossFade(500))
                .into(iv);
    }

    /**
     * 显示动图
     */
    public static void displayGifImage(Context context, ImageView iv, Object resId) {
        // asGif makes Glide decode the source as an animated GIF, so a non-GIF source fails to
        // load; no placeholder, error image or disk strategy is set here.
        GlideApp.with(context)
                .asGif()
                .load(resId)
                .thumbnail(0.5f)
                .into(iv);
    }

    /**
     * 显示圆形（不带边框）
     */
    public static void displayCircleImage(Context context, ImageView iv, Object resId) {
        // Same circular transform as the avatar, but with no placeholder, error image, disk
        // strategy or fade.
        GlideApp.with(context)
                .load(resId)
                .transform(new GlideCircleTransForm())
                .thumbnail(0.5f)
                .into(iv);
    }

    public static void displayImage(Context context, ImageView iv, Object url) {
        // Passes 0 as the default image id, as displayRoundImage does.
        displayImage(context,iv,url,0);
    }

    public static void displayImage(Context context, ImageView iv, Object url, int defaultImg) {
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImg)
                .error(defaultImg)
                .thumbnail(0.5f)
                .transition(new DrawableTransitionOptions().crossFade(500))
                .into(iv);
    }

    /**
     * 加载图片
     *
     * @param resId 支持url和resid
     */
    public static Bitmap getBitmapByUrl(Context context, Object resId) {
        // Stays null when the wait is interrupted or the load fails, so callers must handle a null
        // bitmap.
        Bitmap bitmap = null;
        try {
            // submit().get() blocks the calling thread until Glide finishes decoding; Glide
            // rejects this wait on the main thread, so call it from a background thread.
            bitmap = GlideApp.with(context)
                    .asBitmap()
                    .load(resId)
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载Drawable
     */
    public static void loadImage(Context context, Object resId, DrawableImageViewTarget target) {
        // Takes a target instead of an ImageView, so the target decides how the drawable is shown;
        // withCrossFade uses Glide's default fade duration.
        GlideApp.with(context)
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    /**
     * 加载Drawable 带默认图
     */
    public static void loadImage(Context context, Object resId, DrawableImageViewTarget target, int defaultImg) {
        GlideApp.with(context)
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(defaultImg)
                .error(defaultImg)
                .into(target);
    }

    //加载target
    public static void loadImage(Context context, Object resId, SimpleTarget target) {
        // Same as the DrawableImageViewTarget overload, for a SimpleTarget that receives the
        // result in its own callback.
        GlideApp.with(context)
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    public static void loadImageSync(Context context, Object resId) {
        // downloadOnly fetches the source into Glide's disk cache without decoding it; submit
        // starts the work in the background and the returned future is dropped, so this call
        // returns at once without waiting.
        GlideApp.with(context)
                .downloadOnly()
                .load(resId)
                .submit();
    }

    /**
     * 下载图片，带下载完成监听器
     */
    public static void loadImageSync(Context context, Object resId, RequestListener listener) {
        // The listener is told whether the download succeeded or failed, which is the only way a
        // caller learns the outcome here.
        GlideApp.with(context)
                .downloadOnly()
                .load(resId)
                .listener(listener)
                .submit();
    }

}
