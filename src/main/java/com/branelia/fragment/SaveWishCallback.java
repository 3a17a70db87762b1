/*
 * HTTP callback for saving a wish in TVWishListFragment. The untyped callbacks cast to
 * SaveWishResponse and forward the result, and both paths hide loading.
 */
package com.branelia.fragment;

import com.branelia.network.response.SaveWishResponse;
import com.cyrerex.lib.http.HttpCallback;

class SaveWishCallback extends HttpCallback {
    final TVWishListFragment fragment;

    SaveWishCallback(TVWishListFragment f) {
        fragment = f;
    }

    public void onSaveSuccess(SaveWishResponse response) {
        fragment.showLoading(false);
        if (response.isSuccess()) {
            // Shows wishcount plus one with the unit suffix, so a wishcount of 40 displays 41,
            // while wishcount itself stays unchanged.
            fragment.bookNum.setText((fragment.wishcount + 1) + "名");
            fragment.showToast(response.message);
        }
    }

    public void onSaveFailed(SaveWishResponse response, Throwable t) {
        fragment.showLoading(false);
    }

    public void onFailed(Object arg0, Throwable arg1) {
        onSaveFailed((SaveWishResponse) arg0, arg1);
    }

    public void onSuccess(Object arg0) {
        onSaveSuccess((SaveWishResponse) arg0);
    }
}
