/*
 * Returns the progress record for a sort id and scene id. If the database has a record, it reads
 * that one. Otherwise it builds a new model with progress 0. In both cases the model is passed to
 * addItem before it is returned, so a newly created record gets stored. Each call opens its own
 * SeriesSceneDbManager.
 */
package com.branelia.utility;

import android.content.Context;

import com.branelia.db.SeriesSceneDbManager;
import com.branelia.network.model.HDSeriesSceneInfoModel;

public class GyNormalUtils {
	/**
	 * HDSeriesSceneInfoModel series_progress
	 * 0:默认
	 * 
	 * 若有记录则返回数据库缓存
	 * 若没有记录，则新建一个信息model，并入库
	 * 
	 * 根据关卡id获得事件信息，不存在则创建
	 * 
	 * @param context
	 * @param sortid
	 * @param sceneid
	 * @return
	 */
	public static HDSeriesSceneInfoModel getSeriesSceneInfo(Context context, long sortid, int sceneid) {
		SeriesSceneDbManager db = new SeriesSceneDbManager(context);
		HDSeriesSceneInfoModel seriesSceneInfoModel;
		if(db.isExsitSecneidWithSortid(sortid, sceneid)) {
			seriesSceneInfoModel = db.getSeriesSceneInfo(sortid, sceneid);
		} else {
			seriesSceneInfoModel = new HDSeriesSceneInfoModel();
			seriesSceneInfoModel.series_sortid = sortid;
			seriesSceneInfoModel.series_sceneid = sceneid;
			seriesSceneInfoModel.series_progress = 0;
		}
		// Runs on both branches, including when the record was just read from the database.
		db.addItem(seriesSceneInfoModel);
		return seriesSceneInfoModel;
	}
}
