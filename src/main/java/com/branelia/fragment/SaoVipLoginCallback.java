/*
 * HTTP login callback for TVSaoVipFragment that refreshes the stored user. The untyped onSuccess
 * and onFailed cast to HDLoginResponse and forward the result. Both handlers hide the loading
 * indicator only when showProgress says this request showed it.
 */
package com.branelia.fragment;

import com.branelia.AppParams;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;

class SaoVipLoginCallback extends HttpCallback {
    final TVSaoVipFragment fragment;
    final boolean showProgress;
    final HDUserModel userModel;

    SaoVipLoginCallback(TVSaoVipFragment f, boolean b, HDUserModel hm) {
        fragment = f;
        showProgress = b;
        userModel = hm;
    }

    public void onLoginSuccess(HDLoginResponse response) {
        if (showProgress) {
            fragment.showLoading(false);
        }
        if (response.isSuccess()) {
            HDUserModel newUser = response.getUser();
            // The fresh user takes the show ID and token from the user captured when the request
            // was made. Only then is it set and saved in AppParams, and the view updated.
            newUser.showId = userModel.showId;
            newUser.token = userModel.token;
            AppParams.getInstance().setUser(newUser);
            AppParams.getInstance().saveAppParams();

            fragment.updateView();
        }
    }

    public void onLoginFailed(HDLoginResponse response, Throwable t) {
        if (showProgress) {
            fragment.showLoading(false);
        }
    }

    public void onFailed(Object arg0, Throwable arg1) {
        onLoginFailed((HDLoginResponse) arg0, arg1);
    }

    public void onSuccess(Object arg0) {
        onLoginSuccess((HDLoginResponse) arg0);
    }
}
