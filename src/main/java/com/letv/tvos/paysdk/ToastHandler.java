/*
 * Handler that shows a toast on its Looper's thread for messages whose what is 1, using
 * message.obj as the text. Other message codes are ignored.
 */
package com.letv.tvos.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyrerex.lib.utils.ToastUtils;

final class ToastHandler extends Handler {
	private final Context context;

	ToastHandler(Looper loop, Context context) {
		super(loop);
		this.context = context;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			// obj must be a String, otherwise the cast throws. The application context is used for
			// the toast.
			ToastUtils.showToast(context.getApplicationContext(), (String) message.obj);
		}
	}
}
