/*
 * Finds a series scene's stored record by sort id and scene id, or builds a new one with progress
 * 0. Either way the model goes through addItem before it is returned.
 */
package com.branelia.util;

import android.content.Context;

import com.branelia.db.SeriesSceneDbManager;
import com.branelia.network.model.HDSeriesSceneInfoModel;

public class SeriesSceneHelper {

	public static HDSeriesSceneInfoModel getOrCreateSeriesSceneInfo(Context context, long series_sortid, int series_sceneid) {
		SeriesSceneDbManager mSceneInfoDbManager = new SeriesSceneDbManager(context);
		HDSeriesSceneInfoModel model;
		
		if (mSceneInfoDbManager.isExsitSecneidWithSortid(series_sortid, series_sceneid)) {
			model = mSceneInfoDbManager.getSeriesSceneInfo(series_sortid, series_sceneid);
		} else {
			// Only the two ids and a progress of 0 are set, and this model is what addItem stores
			// on first use.
			model = new HDSeriesSceneInfoModel();
			model.series_sortid = series_sortid;
			model.series_sceneid = series_sceneid;
			model.series_progress = 0;
		}
		mSceneInfoDbManager.addItem(model);
		
		return model;
	}

}
