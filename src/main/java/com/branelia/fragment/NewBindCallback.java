/*
 * HTTP callback used by TVNewBindFragment whose success path clears the bound show ID. On a
 * successful response it empties showId, stores the empty value under bind_showid, updates the
 * view and posts BindPhoneEvent(false) to the default EventBus. The untyped onSuccess and onFailed
 * cast to GyBaseResponse and forward the result. Both paths hide loading, and an unsuccessful
 * response changes nothing else.
 */
package com.branelia.fragment;

import com.branelia.event.BindPhoneEvent;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

class NewBindCallback extends HttpCallback {
    final TVNewBindFragment fragment;

    NewBindCallback(TVNewBindFragment f) {
        fragment = f;
    }

    public void onNewBindSuccess(GyBaseResponse response) {
        fragment.showLoading(false);
        if (response.isSuccess()) {
            fragment.showId = "";
            SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("bind_showid"), fragment.showId);
            fragment.updateView();

            EventBus.getDefault().post(new BindPhoneEvent(false));
        }
    }

    public void onNewBindFailed(GyBaseResponse response, Throwable t) {
        fragment.showLoading(false);
    }

    public void onFailed(Object arg0, Throwable arg1) {
        onNewBindFailed((GyBaseResponse) arg0, arg1);
    }

    public void onSuccess(Object arg0) {
        onNewBindSuccess((GyBaseResponse) arg0);
    }
}
