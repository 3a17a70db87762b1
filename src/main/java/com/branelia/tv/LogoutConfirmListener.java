/*
 * Handles the logout confirmation. It closes the dialog, then has the main screen request a
 * visitor login.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final TVMainActivityNew activity;
	LogoutConfirmListener(TVMainActivityNew mainActivityNew){
		activity=mainActivityNew;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.requestVistorLogin();
	}
}
