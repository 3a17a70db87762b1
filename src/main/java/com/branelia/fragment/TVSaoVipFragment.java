/*
 * Shows two payment QR codes for one VIP good and reports a completed purchase. onCreate takes the
 * good from the "extra0" argument. onViewCreated then injects the two image views and starts
 * CreateOrderVercodeTask, which creates one order per payment channel in the background, stores
 * the QR URLs and redraws. It also refreshes the stored user profile and registers for EventBus
 * events. A push event of type 14 is relayed as NotifyPayWayEvent and then BuyVipEvent(true).
 * onDestroyView cancels the order task and unregisters, pairing with the registration in
 * onViewCreated.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.AppParams;
import com.branelia.event.BuyVipEvent;
import com.branelia.event.NotifyPayWayEvent;
import com.branelia.event.PushEvent;
import com.branelia.network.api.HDOrderApis;
import com.branelia.network.api.HDUserInfoApis;
import com.branelia.network.model.HDGoodModel;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.response.HDLoginResponse;
import com.branelia.network.response.HDOrderResponse;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyAsyncTask;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫二维码买vip
 */
public class TVSaoVipFragment extends TvBaseFragment {

    @ResId(R.id.ali_vercode)
    private ImageView aliQrCodeImg;
    @ResId(R.id.wx_vercode)
    private ImageView wxQrCodeImg;

    private CreateOrderVercodeTask createOrderTask;
    String aliQrUrl, wxQrUrl;
    HDOrderResponse aliOrderResponse,wxOrderResponse;
    /**
     * Read in onCreate and used by the order task, which dereferences it, so it must be non-null.
     */
    HDGoodModel goodModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodModel = (HDGoodModel) getArguments().getSerializable("extra0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sao_vip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(this, view);
        // Setting a click listener makes the root view clickable, so taps on empty areas are
        // consumed here instead of reaching views behind the fragment.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        startCreateVercodeTask();
        // Runs before the task has finished, so it shows whatever URLs are set at that moment;
        // onPostExecute calls it again.
        updateView();
        requestUserInfo(false);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent event) {
        // 14: 会员购买成功推送
        if(event.type==14) {
            // Posted before BuyVipEvent, so listeners get the push payload ahead of the success
            // result.
            EventBus.getDefault().post(new NotifyPayWayEvent(event.dataJson));
            payResult(true);
        }
    }

    @Override
    public void onDestroyView() {
        getParentActivity().cancelTask(createOrderTask);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    void updateView() {
        ImageProxy.displayImage(aliQrCodeImg, aliQrUrl);
        ImageProxy.displayImage(wxQrCodeImg, wxQrUrl);

    }

    private void payResult(boolean success){
        EventBus.getDefault().post(new BuyVipEvent(success));
    }

    private void requestUserInfo(final boolean showLoading){
        final HDUserModel user = AppParams.getInstance().getUser();
        // With no stored user, or an empty showId, no request is made.
        if(user==null || TextUtils.isEmpty(user.showId)){
            return;
        }
        if(showLoading) {
            showLoading(true);
        }
        HDUserInfoApis.getStuInfo(new HttpCallback<HDLoginResponse>() {
            @Override
            public void onSuccess(HDLoginResponse baseData) {
                if(showLoading){
                    showLoading(false);
                }
                if(baseData.isSuccess()){
                    HDUserModel userModel = baseData.getUser();
                    // The new model replaces the stored user, so showId and token are carried over
                    // from the old one before saving.
                    userModel.showId = user.showId;
                    userModel.token = user.token;
                    AppParams.getInstance().setUser(userModel);
                    AppParams.getInstance().saveAppParams();
                    updateView();
                }
            }

            @Override
            public void onFailed(HDLoginResponse failData, Throwable error) {
                if(showLoading){
                    showLoading(false);
                }
            }
        });
    }


    private void startCreateVercodeTask(){
        showLoading(true);
        // Cancels any earlier task, so only the newest one writes the QR fields; the loading
        // indicator shown above is hidden in onPostExecute.
        getParentActivity().cancelTask(createOrderTask);
        createOrderTask = new CreateOrderVercodeTask();
        createOrderTask.executeAtOnce();
    }

    private class CreateOrderVercodeTask extends GyAsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            // 1: 支付宝, 2: 微信
            aliOrderResponse = HDOrderApis.createQrcodeOrderSync(1, goodModel.type,
                    goodModel.goodId, goodModel.price, goodModel.title);
            wxOrderResponse = HDOrderApis.createQrcodeOrderSync(2, goodModel.type,
                    goodModel.goodId, goodModel.price, goodModel.title);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(aliOrderResponse!=null && aliOrderResponse.isSuccess()){
                aliQrUrl = aliOrderResponse.qrcode;
            }
            // The wx URL comes from wechatData.qrcode when that is present and non-empty;
            // otherwise the response's own qrcode is used. A failed response leaves the previous
            // URL unchanged.
            if(wxOrderResponse!=null && wxOrderResponse.isSuccess()){
                if(wxOrderResponse.wechatData!=null) {
                    wxQrUrl = wxOrderResponse.wechatData.qrcode;
                }
            }
            if(TextUtils.isEmpty(wxQrUrl) && wxOrderResponse!=null && wxOrderResponse.isSuccess()){
                wxQrUrl = wxOrderResponse.qrcode;
            }
            updateView();
            showLoading(false);
        }
    }

}
