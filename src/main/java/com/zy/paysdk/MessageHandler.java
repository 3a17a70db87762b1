/*
 * Drives the payment QR dialog by message code. Code 1 renders msg.obj as a QR bitmap. Code 2
 * shows a failure text and broadcasts "Fail" with the order id. Code 3 shows the success text,
 * broadcasts "Success" and, through the dialog's handler, posts code 4 three seconds later. Code 4
 * dismisses the dialog.
 */
package com.zy.paysdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyrerex.zxing.ZxingUtils;

class MessageHandler extends Handler {
	final PayQrDialog activity;

	MessageHandler(PayQrDialog paramPayMainActivity) {
		this.activity = paramPayMainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
        case 1:
            try {
                // QR side is screenWidth/1920*500 truncated to int, so a 1920 px screen gives 500
                // and a 1280 px screen gives 333; any rendering failure is only logged.
                Bitmap bitmap = ZxingUtils.createQrcodeBitmap(activity.context,
                        (int) (PayMainActivity.screenWidth / 1920f * 500), msg.obj.toString());
                activity.qrImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 2:
            activity.qrImage.setVisibility(View.GONE);
            // For codes 1 and 2, msg.obj must be non-null because toString is called on it.
            activity.successText.setText(msg.obj.toString() + "\n请退出后重新支付。");
            activity.successText.setTextColor(Color.RED);
            activity.successText.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.setAction("com.cbin.sendMsg.pay");
            intent.putExtra("msg", "Fail");
            intent.putExtra("orderID", activity.orderInfo.orderId);
            activity.context.sendBroadcast(intent);
            break;
        case 3:
            activity.qrImage.setVisibility(View.GONE);
            activity.successText.setVisibility(View.VISIBLE);
            // The dialog stays open for 3000 ms after success, then case 4 closes it.
            activity.handler.sendEmptyMessageDelayed(4, 3000);
            Intent intent1 = new Intent();
            intent1.setAction("com.cbin.sendMsg.pay");
            intent1.putExtra("msg", "Success");
            intent1.putExtra("orderID", activity.orderInfo.orderId);
            activity.context.sendBroadcast(intent1);
            break;
        case 4:
            activity.dismiss();
            break;
    }
		
	}
}
