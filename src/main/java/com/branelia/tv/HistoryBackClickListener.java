/*
 * Click handler on the history screen. It logs an analytics event and then asks the activity to
 * confirm clearing the history.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class HistoryBackClickListener implements View.OnClickListener{
	final TVHistoryActivity activity;
	HistoryBackClickListener(TVHistoryActivity tvHistoryActivity){
		this.activity=tvHistoryActivity;
	}
	@Override
	public void onClick(View v) {
		JhAnalyseManager.onEvent("ac3");
		activity.confirmClearHistory();
	}
}
