/*
 * HTTP callback for TVMainActivityNew2's login request, and both outcomes hide the loading
 * indicator. On success the returned user is stored as both visitor and current user, the params
 * are persisted, home and tab loading starts, the client id is reported, and the user id is shown.
 * Any other outcome, including a response without the success flag, shows the visitor login dialog
 * instead.
 */
package com.branelia.tv;

import com.branelia.AppParams;
import com.branelia.network.api.ClientIdApi;
import com.branelia.network.response.HDLoginResponse;
import com.cyrerex.lib.http.HttpCallback;

class Main2LoginCallback extends HttpCallback {
    final TVMainActivityNew2 activity;

    Main2LoginCallback(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    public void onLoginLoaded(HDLoginResponse hdLoginResponse) {
        activity.showLoading(false);
        if (hdLoginResponse.isSuccess()) {
            AppParams.getInstance().setVistorUser(hdLoginResponse.user);
            AppParams.getInstance().setUser(hdLoginResponse.user);
            // saveAppParams runs after both setters, so the persisted params already hold the new
            // user.
            AppParams.getInstance().saveAppParams();
            activity.loadHomeData();
            activity.loadTabsOnline();
            ClientIdApi.modifyStuClientId(AppParams.getInstance().getClientId(), null);
            // %d prints the user id as a decimal after the label; for example, an id of 1024
            // appears as the label followed by 1024.
            activity.versionNameView.setText("设备ID: " + String.format("%d", AppParams.getInstance().getUserId()));
        } else {
            activity.showVisitorLoginDialog();
        }
    }

    public void onLoginFailed(HDLoginResponse hdLoginResponse, Throwable throwable) {
        activity.showLoading(false);
        activity.showVisitorLoginDialog();
    }

    @Override
    public void onFailed(Object model, Throwable throwable) {
        onLoginFailed((HDLoginResponse) model, throwable);
    }

    @Override
    public void onSuccess(Object model) {
        onLoginLoaded((HDLoginResponse) model);
    }
}
