/*
 * Thin wrapper around one SQLiteDatabase, opened from GyDatabaseHelper in the constructor. Each
 * call forwards to that database, or returns a sentinel when the database or table is missing: -1
 * for insert and update, 0 for delete, null for query. closeDB releases the handle.
 */
package com.branelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GyBaseDbManager {
	private GyDatabaseHelper helper;
	private SQLiteDatabase db;

	public GyBaseDbManager(Context context) {
		helper = new GyDatabaseHelper(context);
		// Opening the database here runs the helper's onCreate or onUpgrade when needed.
		// getReadableDatabase normally returns a writable handle, which insert, update and delete
		// rely on.
		db = helper.getReadableDatabase();
	}

	public long insert(String tableName, ContentValues values) {
		return (db == null) ? -1 : db.insert(tableName, null, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return (table != null && db != null) ? db.delete(table, whereClause, whereArgs) : 0;
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return (db != null && table != null && values != null) ? db.update(table, values, whereClause, whereArgs) : -1;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		// Runs the same query with no row limit.
		return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return (db == null) ? null : db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}
}
