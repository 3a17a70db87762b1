/*
 * Handles the cancel button of the clear-history dialog. The click takes no action, so the history
 * stays as it is.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
	final TVHistoryActivity activity;
	ClearHistoryCancelListener(TVHistoryActivity tvHistoryActivity){
		this.activity=tvHistoryActivity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
	}
}
