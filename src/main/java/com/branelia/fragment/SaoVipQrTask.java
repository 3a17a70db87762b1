/*
 * Async task that creates two QR-code orders for the fragment's goodModel in the background, with
 * type codes 1 and 2, and stores them as aliOrderResponse and wxOrderResponse. On completion it
 * picks QR URLs from them, updates the view and hides loading. doInBackground and onPostExecute
 * only cast and forward to fetchQrCodes and showQrCodes.
 */
package com.branelia.fragment;

import android.text.TextUtils;

import com.branelia.network.api.HDOrderApis;
import com.cyrerex.lib.utils.GyAsyncTask;

class SaoVipQrTask extends GyAsyncTask {
    final TVSaoVipFragment fragment;

    SaoVipQrTask(TVSaoVipFragment f) {
        fragment = f;
    }

    protected Void fetchQrCodes(Void... params) {
        fragment.aliOrderResponse = HDOrderApis.createQrcodeOrderSync(1, fragment.goodModel.type, fragment.goodModel.goodId, fragment.goodModel.price, fragment.goodModel.title);
        // The two requests run one after the other, so the background time is the sum of both.
        fragment.wxOrderResponse = HDOrderApis.createQrcodeOrderSync(2, fragment.goodModel.type, fragment.goodModel.goodId, fragment.goodModel.price, fragment.goodModel.title);
        return null;
    }

    protected void showQrCodes(Void result) {
        if (fragment.aliOrderResponse != null && fragment.aliOrderResponse.isSuccess()) {
            fragment.aliQrUrl = fragment.aliOrderResponse.qrcode;
        }
        // The second URL comes from wechatData when it is present. If that left wxQrUrl empty, it
        // falls back to the response's top-level qrcode.
        if (fragment.wxOrderResponse != null && fragment.wxOrderResponse.isSuccess() && fragment.wxOrderResponse.wechatData != null) {
            fragment.wxQrUrl = fragment.wxOrderResponse.wechatData.qrcode;
        }
        if (TextUtils.isEmpty(fragment.wxQrUrl) && fragment.wxOrderResponse != null && fragment.wxOrderResponse.isSuccess()) {
            fragment.wxQrUrl = fragment.wxOrderResponse.qrcode;
        }

        // A null or failed response leaves the existing URL field unchanged, and the view is
        // updated and loading hidden in every case.
        fragment.updateView();
        fragment.showLoading(false);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchQrCodes((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showQrCodes((Void) o);
    }
}
