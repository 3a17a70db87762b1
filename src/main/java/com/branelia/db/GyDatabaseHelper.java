/*
 * Defines the branelia_db schema at version 5 with six tables. onCreate builds them on a fresh
 * install. onUpgrade drops and rebuilds each table whatever the old version was, so a version
 * change discards all stored rows. The collected-scene table uses the SQL from
 * CollectedSceneDbManager; the others are written inline and repeated in both methods. onOpen adds
 * nothing to the base behavior.
 */
package com.branelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GyDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "BraneliaApp";

	private static final String DATABASE_NAME = "branelia_db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which empties every table.
	 */
	private static final int DATABASE_VERSION = 5;

	public GyDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		db.execSQL("create table word_table (word_key TEXT not null, word_volume TEXT, word_ch TEXT, word_info TEXT, word_extra TEXT);");

		db.execSQL(CollectedSceneDbManager.CREATE_SQL);

		// Has the same columns as the collected-scene table plus sortid.
		db.execSQL("create table history_scene_table (id INTERGER, version INTERGER, title TEXT, content TEXT, cover TEXT, extensive_read_url TEXT, duration INTERGER, hot_num INTERGER, collect_time INTERGER, sortid INTEGER);");

		db.execSQL("create table object_table (id TEXT, user_id INTEGER, children_id INTEGER, time INTEGER, obj_type TEXT, obj_data TEXT);");

		// AUTOINCREMENT stops SQLite from reusing a task_id, even after rows are deleted.
		db.execSQL("create table upload_task_table (task_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, children_id INTEGER, md5 TEXT, priority INTEGER, time INTEGER, obj_type TEXT, obj_data TEXT);");

		db.execSQL("create table series_scene_progress_table (series_sortid INTEGER, series_sceneid INTEGER, series_progress INTEGER, series_time INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Neither version argument is read, so every upgrade path ends in the same empty schema.
		Log.d(TAG, "onUpgrade");

		// 单词表
		db.execSQL("DROP TABLE IF EXISTS word_table");
		// Each statement here must match its twin in onCreate, or upgraded and fresh installs end
		// up with different tables.
		db.execSQL("create table word_table (word_key TEXT not null, word_volume TEXT, word_ch TEXT, word_info TEXT, word_extra TEXT);");

		// 收藏表
		db.execSQL(CollectedSceneDbManager.DROP_SQL);
		db.execSQL(CollectedSceneDbManager.CREATE_SQL);

		// 历史表
		db.execSQL("DROP TABLE IF EXISTS history_scene_table");
		db.execSQL("create table history_scene_table (id INTERGER, version INTERGER, title TEXT, content TEXT, cover TEXT, extensive_read_url TEXT, duration INTERGER, hot_num INTERGER, collect_time INTERGER, sortid INTEGER);");

		// 对象表
		db.execSQL("DROP TABLE IF EXISTS object_table");
		db.execSQL("create table object_table (id TEXT, user_id INTEGER, children_id INTEGER, time INTEGER, obj_type TEXT, obj_data TEXT);");

		// 上传任务表
		db.execSQL("DROP TABLE IF EXISTS upload_task_table");
		db.execSQL("create table upload_task_table (task_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, children_id INTEGER, md5 TEXT, priority INTEGER, time INTEGER, obj_type TEXT, obj_data TEXT);");

		// 系列场景进度表
		db.execSQL("DROP TABLE IF EXISTS series_scene_progress_table");
		db.execSQL("create table series_scene_progress_table (series_sortid INTEGER, series_sceneid INTEGER, series_progress INTEGER, series_time INTEGER);");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
