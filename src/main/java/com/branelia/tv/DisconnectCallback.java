/*
 * Handles the disconnect request's result. A successful reply posts DisConnectEvent(true) on the
 * default EventBus for its subscribers. An unsuccessful reply or a transport failure both close
 * the connect-phone page directly. The untyped callbacks cast to GyBaseResponse before delegating.
 */
package com.branelia.tv;

import com.branelia.event.DisConnectEvent;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class DisconnectCallback extends HttpCallback {
    final TVStudyStoryActivity activity;
    DisconnectCallback(TVStudyStoryActivity activity){
        this.activity=activity;
    }

    public void handleResponse(GyBaseResponse response){
        if (!response.isSuccess()) {
            activity.hideConnectPhonePage();
        }
        else{
            EventBus.getDefault().post(new DisConnectEvent(true));
        }
    }

    public void handleError(GyBaseResponse response,Throwable e){
        activity.hideConnectPhonePage();
    }

    @Override
    public void onFailed(Object response,Throwable e){
        handleError((GyBaseResponse)response,e);
    }
    @Override
    public void onSuccess(Object response){
        handleResponse((GyBaseResponse)response);
    }
}
