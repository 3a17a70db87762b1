package com.zy.paysdk;

class UpdateRunnable implements Runnable {
	final PayDialog activity;

	UpdateRunnable(PayDialog paramPayMainActivity) {
		this.activity = paramPayMainActivity;
	}

	@Override
	public void run() {
		activity.startPayment();
	}
}
