/*
 * Image-loading callback for the horizontal book list. Whether a download fails, completes or is
 * cancelled, its URI is removed from the list's downloadingMap; on success the bitmap is also
 * cached under that URI and the list is asked to redraw.
 */
package com.branelia.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.cyrerex.lib.utils.ImageProxy;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BookImageLoadingListener implements ImageLoadingListener {
    final TvHorizontalBookListView listView;

    BookImageLoadingListener(TvHorizontalBookListView listView) {
        this.listView = listView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        listView.downloadingMap.remove(imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        // A null or recycled bitmap is neither cached nor drawn, but its URI is still removed from
        // downloadingMap below.
        if (loadedImage != null && !loadedImage.isRecycled()) {
            ImageProxy.cacheBitmap(imageUri, loadedImage);
            listView.postInvalidate();
        }

        listView.downloadingMap.remove(imageUri);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        listView.downloadingMap.remove(imageUri);
    }
}
