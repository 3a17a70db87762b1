/*
 * HTTP callback for a bind request from TVBindFragment, holding the submitted show ID until the
 * server answers. The untyped onSuccess and onFailed cast the result to GyBaseResponse and forward
 * it to the typed handlers, and both of those hide the loading indicator first.
 */
package com.branelia.fragment;

import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

class BindCallback extends HttpCallback {
    final TVBindFragment fragment;
    final String showId;

    BindCallback(TVBindFragment f, String s) {
        fragment = f;
        showId = s;
    }

    public void onBindSuccess(GyBaseResponse response) {
        fragment.showLoading(false);
        if (response.isSuccess()) {
            // The fragment takes the submitted ID only on a successful response, and it is stored
            // in shared preferences under the private key bind_showid.
            fragment.showId = showId;
            SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("bind_showid"), fragment.showId);
            fragment.refreshView();

            JhAnalyseManager.onEvent("ac31");
            fragment.bindSuccessLayout.setVisibility(View.VISIBLE);
            fragment.getHandler().postDelayed(new BindFinishRunnable(this), 1000);
            JhAnalyseManager.onEvent("ac6");
        } else if (response.errorCode == 106) {
            fragment.showToast("您输入id号有误");
            JhAnalyseManager.onEvent("ac7");
        }
    }

    public void onBindFailed(GyBaseResponse response, Throwable t) {
        fragment.showLoading(false);
        fragment.showToast("绑定失败，请重试");
    }

    public void onFailed(Object arg0, Throwable arg1) {
        onBindFailed((GyBaseResponse) arg0, arg1);
    }

    public void onSuccess(Object arg0) {
        onBindSuccess((GyBaseResponse) arg0);
    }
}
