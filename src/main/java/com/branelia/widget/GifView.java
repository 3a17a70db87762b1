/*
 * Image view that plays animated GIFs and also shows still images. For a URL ending in .gif it
 * queues a download on the shared DownloadFileManager. When that manager reports a successful
 * result for the same URL to this view's observer, the view decodes the downloaded file into a
 * GifDrawable. Other URLs go straight to ImageProxy. The observer is registered at construction
 * and on attach, and removed on detach.
 */
package com.branelia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.branelia.manager.DownloadFileManager;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.ImageProxy;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifView extends GifImageView {

    /**
     * Holds the last URL passed to a display method. Results for any other URL are ignored, so a
     * late download for an earlier URL cannot replace the current image.
     */
    private String imageUrl;
    private DownloadFileManager.FileDownloadObserver fileDownloadObserver = new DownloadFileManager.FileDownloadObserver() {
        @Override
        public void onResult(boolean success, String url) {
            if (success && url.equals(imageUrl)) {
                try {
                    // The file path is looked up with the same null first argument that was given
                    // to addTask.
                    String filePath = DownloadFileManager.getInstance().getFilePath(null, url);
                    GifDrawable gifDrawable = new GifDrawable(new File(filePath));
                    setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    // If decoding fails, the view keeps whatever drawable it already had.
                    e.printStackTrace();
                }
            }
        }
    };

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        // Registered at construction and again on attach, removed in onDetachedFromWindow.
        DownloadFileManager.getInstance().addObserver(fileDownloadObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding restores the observer after a detach without this path
        // registering it twice.
        DownloadFileManager.getInstance().removeObserver(fileDownloadObserver);
        DownloadFileManager.getInstance().addObserver(fileDownloadObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadFileManager.getInstance().removeObserver(fileDownloadObserver);
    }

    public void displayImage(String imageUrl) {
        this.imageUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            // The check is case-insensitive: "a.GIF" takes the download path, while "a.gif?x=1"
            // does not end in .gif and goes to ImageProxy.
            if (imageUrl.toLowerCase().endsWith(".gif")) {
                DownloadFileManager.getInstance().addTask(null, imageUrl);
            } else {
                ImageProxy.displayImage(this, imageUrl, R.color.book_default_empty_color_cover);
            }
        } else {
            // A null or empty URL clears the image. imageUrl is still updated, so a GIF download
            // already pending is then ignored.
            setImageDrawable(null);
        }
    }

    /**
     * Follows the same flow as displayImage, except that non-GIF URLs load through ImageProxy's
     * avatar method.
     */
    public void displayCircleImage(String imageUrl) {
        this.imageUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.toLowerCase().endsWith(".gif")) {
                DownloadFileManager.getInstance().addTask(null, imageUrl);
            } else {
                ImageProxy.displayAvatar(this, imageUrl);
            }
        } else {
            setImageDrawable(null);
        }
    }
}
