/*
 * Handles taps on a scene in the selection grid. It logs the category and scene titles, then does
 * one of two things: it prompts non-VIP users to buy VIP for a priced scene, or it opens the watch
 * screen with the category's scene list.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

import com.branelia.AppParams;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.util.JhAnalyseManager;
import com.branelia.util.SeriesSceneHelper;
import com.cyrerex.lib.utils.GyLog;

import java.util.HashMap;
import java.util.Map;

class SceneItemClickListener implements AdapterView.OnItemClickListener {
	final TvSelectionActivity activity;
    SceneItemClickListener(TvSelectionActivity tvSelectionActivity){
    	this.activity=tvSelectionActivity;
    }
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		GyLog.d("item click--------------------------------------");
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", activity.sortInfoModel.title);
		map.put("sid", activity.sortInfoModel.sceneList.get(position).title);
		JhAnalyseManager.onEventWithParams("ac48", map);

		// Scenes priced 0 or less open for everyone. Priced scenes open only for VIP users.
		if(!AppParams.getInstance().isVip() && activity.sortInfoModel.sceneList.get(position).price > 0){
			Map<String, String> map1 = new HashMap<String, String>();
			// The same value, 2, is sent as the ref event parameter and passed to showBuyVip.
			map1.put("ref", 2 + "");
			JhAnalyseManager.onEventWithParams("ac1", map1);
			activity.showBuyVip(2);
		}else{
			// Looks up or creates the series record from the category's sort id and the tapped
			// scene's id.
			HDSeriesSceneInfoModel seriesSceneInfo = SeriesSceneHelper.getOrCreateSeriesSceneInfo(
					activity, activity.sortInfoModel.sortid, activity.sortInfoModel.sceneList.get(position).sceneId);
			TVWatchStoryActivity.launchActivity(activity, activity.sortInfoModel.sceneList, position, "", seriesSceneInfo, activity.sortInfoModel.title);
		}
	}
}
