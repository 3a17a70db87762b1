/*
 * Keeps collected scenes in collected_scene_table, keyed by scene id, through the methods of
 * GyBaseDbManager. addItem skips ids already present and otherwise updates and then inserts.
 * removeItem deletes by id, containScene checks whether an id is stored, and getList reads every
 * row back, most recently collected first. GyDatabaseHelper runs CREATE_SQL and DROP_SQL when the
 * database is created or upgraded, so column changes here reach the table only through that
 * helper.
 */
package com.branelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.branelia.AppConst;
import com.branelia.network.model.HDSceneInfoModel;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

public class CollectedSceneDbManager extends GyBaseDbManager {
	public static final String COLUMN_SCENE_ID = "id";
	public static final String COLUMN_SCENE_VERSION = "version";
	public static final String COLUMN_SCENE_TITLE = "title";
	public static final String COLUMN_SCENE_CONTENT = "content";
	public static final String COLUMN_SCENE_COVER = "cover";
	public static final String COLUMN_SCENE_EXTENSIVE_READ_URL = "extensive_read_url";
	public static final String COLUMN_SCENE_DURATION = "duration";
	public static final String COLUMN_SCENE_HOT_NUM = "hot_num";
	public static final String COLUMN_SCENE_COLLECT_TIME = "collect_time";

	public static final String TABLE_NAME = "collected_scene_table";
	/**
	 * SQLite gives any declared type containing "INT" integer affinity, so the numeric columns
	 * store integers.
	 */
	public static final String CREATE_SQL = "create table " + TABLE_NAME + " (" + COLUMN_SCENE_ID + " INTERGER, "
			+ COLUMN_SCENE_VERSION + " INTERGER, " + COLUMN_SCENE_TITLE + " TEXT, " + COLUMN_SCENE_CONTENT
			+ " TEXT, " + COLUMN_SCENE_COVER + " TEXT, " + COLUMN_SCENE_EXTENSIVE_READ_URL + " TEXT, "
			+ COLUMN_SCENE_DURATION + " INTERGER, " + COLUMN_SCENE_HOT_NUM + " INTERGER, "
			+ COLUMN_SCENE_COLLECT_TIME + " INTERGER);";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

	public CollectedSceneDbManager(Context context) {
		super(context);
	}

	public void addItem(HDSceneInfoModel item) {
		if (AppConst.DEBUG) {
			GyLog.d("---------------------addItem " + item.sceneId + ", " + item.title);
		}
		// 表中已包含就不能再添加
		if (this.containScene(item.sceneId)) {
			GyLog.d("---------------------addItem containScene");
		} else {
			// This branch is reached whenever containScene reports false, which also happens when
			// its query throws.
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
			String where = COLUMN_SCENE_ID + " = ?";
			// The id is passed as a bound argument rather than spliced into the SQL text.
			String[] whereValue = { String.valueOf(item.sceneId) };

			// update returns the number of changed rows, so 0 leads to the insert. With no
			// database it returns -1, and nothing is inserted.
			int modifiedLineNum = update(TABLE_NAME, values, where, whereValue);
			// 没有改变表中的行，认为表中没有此item，因此加入表中
			if (modifiedLineNum == 0) {
				insert(TABLE_NAME, values);
			}
		}
	}

	public void removeItem(long sceneId) {
		String where = COLUMN_SCENE_ID + " = ?";
		String[] whereValue = { String.valueOf(sceneId) };
		// Deleting an id that is not stored changes no rows.
		delete(TABLE_NAME, where, whereValue);
	}

	public boolean containScene(long sceneId) {
		Cursor cursor = null;
		try {
			String where = COLUMN_SCENE_ID + " = ?";
			String[] whereValue = { "" + String.valueOf(sceneId) };
			cursor = query(TABLE_NAME, new String[] { COLUMN_SCENE_ID }, where, whereValue, null, null, null,
					null);
			// Any matching row counts as present; a query error is logged and treated as absent.
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor on every path, including the early return of
			// true.
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public ArrayList<HDSceneInfoModel> getList() {
		Cursor cursor = null;
		ArrayList<HDSceneInfoModel> al = new ArrayList<HDSceneInfoModel>();
		try {
			// Rows come back by collect_time in descending order, so times 100, 300 and 200 are
			// returned as 300, 200, 100.
			cursor = query(TABLE_NAME, new String[] { COLUMN_SCENE_ID, COLUMN_SCENE_VERSION, COLUMN_SCENE_TITLE,
					COLUMN_SCENE_CONTENT, COLUMN_SCENE_COVER, COLUMN_SCENE_EXTENSIVE_READ_URL, COLUMN_SCENE_DURATION,
					COLUMN_SCENE_HOT_NUM, COLUMN_SCENE_COLLECT_TIME }, null, null, null, null, COLUMN_SCENE_COLLECT_TIME
					+ " desc", null);
			if (AppConst.DEBUG) {
				GyLog.d("---------------------getList: cursor == null?" + (cursor == null));
				if(cursor != null)
				{
					GyLog.d("---------------------getList: cursor.getCount() = " + cursor.getCount());
				}
			}
			// A null cursor makes moveToFirst throw, and the catch turns that into an empty list.
			if (cursor.moveToFirst()) {
				// The loop ends through the isLast break, because the cursor reference itself
				// stays non-null.
				while (cursor != null) {
					HDSceneInfoModel item = new HDSceneInfoModel();
					// Id and version are read as text and then parsed. A non-numeric value throws
					// NumberFormatException, and the catch returns the rows read so far.
					item.sceneId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SCENE_ID)));
					item.version = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SCENE_VERSION)));
					item.title = cursor.getString(cursor.getColumnIndex(COLUMN_SCENE_TITLE));
					item.content = cursor.getString(cursor.getColumnIndex(COLUMN_SCENE_CONTENT));
					item.coverPath = cursor.getString(cursor.getColumnIndex(COLUMN_SCENE_COVER));
					item.exReadUrl = cursor.getString(cursor.getColumnIndex(COLUMN_SCENE_EXTENSIVE_READ_URL));
					item.duration = cursor.getInt(cursor.getColumnIndex(COLUMN_SCENE_DURATION));
					item.hotNum = cursor.getInt(cursor.getColumnIndex(COLUMN_SCENE_HOT_NUM));
					item.collectTime = cursor.getLong(cursor.getColumnIndex(COLUMN_SCENE_COLLECT_TIME));

					al.add(item);
					if (AppConst.DEBUG) {
						GyLog.d("---------------------getList: " + item.sceneId + ", " + item.title);
					}
					if (!cursor.isLast()) {
						cursor.moveToNext();
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			GyLog.d("---------------------getList: error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return al;
	}
}
