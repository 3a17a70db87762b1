package com.branelia.fragment;

import android.text.TextUtils;

import com.branelia.network.api.OrderApi;
import com.cyrerex.lib.utils.GyAsyncTask;

/**
 * Creates both orders in the background, then picks the QR codes on the main thread.
 */
class SaoVipQrTask extends GyAsyncTask {
    final TVSaoVipFragment fragment;

    SaoVipQrTask(TVSaoVipFragment f) {
        fragment = f;
    }

    protected Void fetchQrCodes(Void... params) {
        // Both orders are requested even if the first one fails, and either may come back null.
        fragment.alipayOrder = OrderApi.createOrder(1, fragment.product.type, fragment.product.goodId, fragment.product.price, fragment.product.title);
        fragment.wechatOrder = OrderApi.createOrder(2, fragment.product.type, fragment.product.goodId, fragment.product.price, fragment.product.title);
        return null;
    }

    protected void showQrCodes(Void result) {
        if (fragment.alipayOrder != null && fragment.alipayOrder.isSuccess()) {
            fragment.alipayQrCode = fragment.alipayOrder.qrcode;
        }
        // WeChat prefers wechatData.qrcode. When that is empty, it falls back to the order's own
        // qrcode.
        if (fragment.wechatOrder != null && fragment.wechatOrder.isSuccess() && fragment.wechatOrder.wechatData != null) {
            fragment.wechatQrCode = fragment.wechatOrder.wechatData.qrcode;
        }
        if (TextUtils.isEmpty(fragment.wechatQrCode) && fragment.wechatOrder != null && fragment.wechatOrder.isSuccess()) {
            fragment.wechatQrCode = fragment.wechatOrder.qrcode;
        }

        // Views refresh even when no QR code was obtained. A code from an earlier run stays if
        // both orders fail.
        fragment.updateViews();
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
