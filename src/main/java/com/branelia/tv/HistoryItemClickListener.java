/*
 * Opens the watch screen for a tapped history entry, passing the whole history list and the tapped
 * position. Before that, it logs the entry's title as an event parameter.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.util.JhAnalyseManager;
import com.branelia.util.SeriesSceneHelper;

import java.util.HashMap;
import java.util.Map;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final TVHistoryActivity activity;
	HistoryItemClickListener(TVHistoryActivity tvHistoryActivity){
		this.activity=tvHistoryActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The position indexes historyList directly. This lines up because LoadHistoryTask hands
		// that same list to the adapter.
		HDSceneInfoModel sceneInfo = activity.historyList.get(position);
		// Uses the entry's sort id and scene id to fetch or create its series record.
		HDSeriesSceneInfoModel seriesSceneInfo = SeriesSceneHelper.getOrCreateSeriesSceneInfo(
				activity, sceneInfo.sortid, sceneInfo.sceneId);

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", sceneInfo.title);
		JhAnalyseManager.onEventWithParams("ac44", map);

		TVWatchStoryActivity.launchActivity(activity, activity.historyList, position, "", seriesSceneInfo, "");
	}
}
