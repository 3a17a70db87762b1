/*
 * Background thread that renders qrContent into a QR bitmap with size argument 470 and stores it
 * on the fragment. Only when a bitmap comes back does it post QrCodeShowRunnable to display it.
 */
package com.branelia.fragment;

import com.cyrerex.zxing.ZxingUtils;

class QrCodeThread extends Thread {
    final String qrContent;
    final TVNewBindFragment fragment;

    QrCodeThread(TVNewBindFragment f, String s) {
        fragment = f;
        qrContent = s;
    }

    public void run() {
        fragment.qrBitmap = ZxingUtils.createQrcodeBitmap(fragment.getActivity(), 470, qrContent);
        if (fragment.qrBitmap != null) {
            fragment.getHandler().post(new QrCodeShowRunnable(this));
        }
    }
}
