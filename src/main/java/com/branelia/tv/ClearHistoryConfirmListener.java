/*
 * Handles the confirm button of the clear-history dialog. It logs an event, deletes every stored
 * history entry through a database manager created for this click, then asks the history screen to
 * reload.
 */
package com.branelia.tv;

import android.content.DialogInterface;

import com.branelia.db.HistorySceneDbManager;
import com.branelia.util.JhAnalyseManager;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
	final TVHistoryActivity activity;
	ClearHistoryConfirmListener(TVHistoryActivity tvHistoryActivity){
		this.activity=tvHistoryActivity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		JhAnalyseManager.onEvent("ac4");
		HistorySceneDbManager dbm = new HistorySceneDbManager(activity);
		dbm.removeAllItems();
		// Closed before the reload, so the manager opened for this click is not left open.
		dbm.closeDB();
		activity.reloadHistory();
	}
}
