/*
 * Runnable that calls the held dialog's startPayment each time it runs.
 */
package com.zy.paysdk;

class UpdateRunnable implements Runnable {
	final PayQrDialog activity;

	UpdateRunnable(PayQrDialog paramPayMainActivity) {
		this.activity = paramPayMainActivity;
	}

	@Override
	public void run() {
		activity.startPayment();
	}
}
