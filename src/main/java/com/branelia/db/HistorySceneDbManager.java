/*
 * Keeps a history of HDSceneInfoModel scenes in its own table, using the query, insert, update and
 * delete helpers inherited from GyBaseDbManager. addItem removes the scene's existing rows, stamps
 * the model with the current time and writes it. getList reads every row back, newest collect time
 * first. containScene and the remove methods match on scene id alone.
 */
package com.branelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.branelia.AppConst;
import com.branelia.network.model.HDSceneInfoModel;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

public class HistorySceneDbManager extends GyBaseDbManager{
	public static final String TABLE_NAME = "history_scene_table"; //数据库表名
	public static final String COLUMN_SCENE_ID = "id";//故事id
	public static final String COLUMN_SCENE_VERSION = "version";//故事版本号
	public static final String COLUMN_SCENE_TITLE = "title";//故事标题
	public static final String COLUMN_SCENE_CONTENT = "content";//故事内容(适应格式)
	public static final String COLUMN_SCENE_COVER = "cover"; //故事的封面图
	public static final String COLUMN_SCENE_EXTENSIVE_READ_URL= "extensive_read_url";//故事的拓展阅读字段
	public static final String COLUMN_SCENE_DURATION = "duration";  //播放时长
	public static final String COLUMN_SCENE_HOT_NUM = "hot_num";  //故事人气
	public static final String COLUMN_SCENE_COLLECT_TIME = "collect_time";  //故事收藏的时间
    public static final String COLUMN_SCENE_SORT_ID= "sortid";  //故事对应的排序值
	
	public static final String CREATE_SQL = "create table "+TABLE_NAME+" ("
			+ COLUMN_SCENE_ID +" INTERGER, "
			+ COLUMN_SCENE_VERSION +" INTERGER, "
			+ COLUMN_SCENE_TITLE + " TEXT, "
			+ COLUMN_SCENE_CONTENT + " TEXT, "
			+ COLUMN_SCENE_COVER + " TEXT, "
			+ COLUMN_SCENE_EXTENSIVE_READ_URL + " TEXT, "
			+ COLUMN_SCENE_DURATION + " INTERGER, "
			+ COLUMN_SCENE_HOT_NUM + " INTERGER, "
			+ COLUMN_SCENE_COLLECT_TIME + " INTERGER, "
			+ COLUMN_SCENE_SORT_ID + " INTEGER"
			+ ");";

	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + "" + TABLE_NAME + ""; 
	
	public HistorySceneDbManager(Context context) {
		super(context);
	}
	
	/**
	 * Changes the caller's model: collectTime is set to now before writing, so the object
	 * afterwards carries the stored time. item must not be null.
	 */
	public void addItem(HDSceneInfoModel item) {
		if(AppConst.DEBUG)
			GyLog.d("---------------------addItem " + item.sceneId + ", " + item.title);
		
		// Removing first means a re-added scene is written with a new collect time, so getList
		// returns it first.
		removeItem(item.sceneId);

		item.collectTime = System.currentTimeMillis();
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_SCENE_ID, item.sceneId);
		values.put(COLUMN_SCENE_VERSION, item.version);
		values.put(COLUMN_SCENE_TITLE, item.title);
		values.put(COLUMN_SCENE_CONTENT, item.content);
		values.put(COLUMN_SCENE_COVER, item.coverPath);
		values.put(COLUMN_SCENE_EXTENSIVE_READ_URL, item.exReadUrl);
		values.put(COLUMN_SCENE_DURATION, item.duration);
		values.put(COLUMN_SCENE_HOT_NUM, item.hotNum);
		values.put(COLUMN_SCENE_COLLECT_TIME, item.collectTime);
		values.put(COLUMN_SCENE_SORT_ID, item.sortid);
		
		String whereClause = HistorySceneDbManager.COLUMN_SCENE_ID + " = ?";
		String[] whereArgs = new String[] {String.valueOf(item.sceneId)};
		
		int modifiedLineNum = this.update(TABLE_NAME, values, whereClause, whereArgs);
		
        if(modifiedLineNum == 0){	// 表中无此item，则增加
        	this.insert(TABLE_NAME, values);
        }
	}
	
	public void removeItem(long sceneId) {
		String whereClause = HistorySceneDbManager.COLUMN_SCENE_ID + " = ?";
		String[] whereArgs = new String[] {String.valueOf(sceneId)};
		delete(TABLE_NAME, whereClause, whereArgs);
	}
	
	/**
	 * Passes no selection, so the delete is not limited to any scene id.
	 */
	public void removeAllItems() {
		String whereClause = null;
		String[] whereArgs = null;
		delete(TABLE_NAME, whereClause, whereArgs);
	}
	
	/**
	 * Returns true as soon as any row has this id; a failed query is logged and gives false. The
	 * finally block closes the cursor even on the early return.
	 */
	public boolean containScene(long sceneId){
		Cursor c = null;
		try {
			String selection = COLUMN_SCENE_ID + " = ?";
			String[] selectionArgs = new String[] {
				String.valueOf(sceneId)
			};
			c = query(TABLE_NAME, new String[] { COLUMN_SCENE_ID }, selection, selectionArgs, null, null, null,
			        null);
			if (c != null) {
				if (c.getCount() > 0)
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}
	
	/**
	 * Never returns null: the list is empty when the table is empty or the query fails at once.
	 */
	public ArrayList<HDSceneInfoModel> getList() {
		ArrayList<HDSceneInfoModel> list = new ArrayList<HDSceneInfoModel>();

		Cursor c = null;
		try {
			// Sorted by collect_time descending, so the most recently added scene comes first.
			c = query(TABLE_NAME, new String[] { 
							COLUMN_SCENE_ID, 
							COLUMN_SCENE_VERSION, 
							COLUMN_SCENE_TITLE, 
							COLUMN_SCENE_CONTENT, 
							COLUMN_SCENE_COVER,
							COLUMN_SCENE_EXTENSIVE_READ_URL, 
							COLUMN_SCENE_DURATION, 
							COLUMN_SCENE_HOT_NUM,
							COLUMN_SCENE_COLLECT_TIME,
                            COLUMN_SCENE_SORT_ID }, 
					null, null, null, null, COLUMN_SCENE_COLLECT_TIME+ " desc", null);

			if (c != null) {
				while (c.moveToNext()) {
					HDSceneInfoModel scene = new HDSceneInfoModel();

					// id and version are read as strings and parsed. A null or non-numeric value
					// throws, the catch below ends the loop, and the rows parsed so far are still
					// returned.
					scene.sceneId = Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_SCENE_ID)));
					scene.version = Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_SCENE_VERSION)));
					scene.title = c.getString(c.getColumnIndex(COLUMN_SCENE_TITLE));
					scene.content = c.getString(c.getColumnIndex(COLUMN_SCENE_CONTENT));
					scene.coverPath = c.getString(c.getColumnIndex(COLUMN_SCENE_COVER));
					scene.exReadUrl = c.getString(c.getColumnIndex(COLUMN_SCENE_EXTENSIVE_READ_URL));
					scene.duration = c.getInt(c.getColumnIndex(COLUMN_SCENE_DURATION));
					scene.hotNum = c.getInt(c.getColumnIndex(COLUMN_SCENE_HOT_NUM));
					scene.collectTime = c.getLong(c.getColumnIndex(COLUMN_SCENE_COLLECT_TIME));
					scene.sortid = c.getLong(c.getColumnIndex(COLUMN_SCENE_SORT_ID));
					
					list.add(scene);
					if(AppConst.DEBUG)
						GyLog.d("---------------------getList: " + scene.sceneId + ", " + scene.title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			GyLog.d("---------------------getList: error:" + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	
	
}
