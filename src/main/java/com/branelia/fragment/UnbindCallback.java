/*
 * HTTP callback for an unbind request from TVBindFragment. On a successful response it empties
 * showId, stores that empty value under the private key bind_showid and refreshes the view. The
 * untyped onSuccess and onFailed cast to GyBaseResponse and forward the result, and both paths
 * hide loading.
 */
package com.branelia.fragment;

import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

class UnbindCallback extends HttpCallback {
    final TVBindFragment fragment;

    UnbindCallback(TVBindFragment f) {
        fragment = f;
    }

    public void onUnbindSuccess(GyBaseResponse response) {
        fragment.showLoading(false);
        if (response.isSuccess()) {
            fragment.showId = "";
            SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("bind_showid"), fragment.showId);
            fragment.refreshView();
        }
    }

    public void onUnbindFailed(GyBaseResponse response, Throwable t) {
        fragment.showLoading(false);
    }

    public void onFailed(Object arg0, Throwable arg1) {
        onUnbindFailed((GyBaseResponse) arg0, arg1);
    }

    public void onSuccess(Object arg0) {
        onUnbindSuccess((GyBaseResponse) arg0);
    }
}
