/*
 * Runnable wrapper that shows a toast with the stored message over the given activity, for code
 * that must queue the call.
 */
package com.cyrerex.lib.ui;

import com.cyrerex.lib.utils.ToastUtils;

class ShowToastRunnable implements Runnable{
	final BaseFragmentActivity activity;
	final String msg;
	
	ShowToastRunnable(BaseFragmentActivity activity, String msg){
		this.activity = activity;
		this.msg = msg;
	}
	
	@Override
	public void run() {
		ToastUtils.showToast(activity, this.msg);
	}
}
