/*
 * Keeps one saved progress value per pair of sort id and scene id in a SQLite table, together with
 * the wall-clock time it was written. addItem replaces the row for a pair. getSeriesSceneInfo and
 * the two exists checks look up a pair or a sort id, and the list methods return rows newest
 * first. Every access goes through the inherited query, insert, update and delete helpers. Each
 * read closes its cursor in a finally block and catches exceptions, returning an empty or partly
 * filled result instead.
 */
package com.branelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.branelia.AppConst;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

/**
 * 表结构：
 * | rowid | series_sortid | series_sceneid | series_progress | series_time  |
 */
public class SeriesSceneDbManager extends GyBaseDbManager {

    /**
     * The table declares no key. Only addItem, which deletes before it writes, keeps one row per
     * sort id and scene id pair.
     */
    public static final String TABLE_NAME = "series_scene_progress_table";
    public static final String COLUMN_SERIES_SORT_ID = "series_sortid";
    public static final String COLUMN_SERIES_SCENE_ID = "series_sceneid";
    public static final String COLUMN_SERIES_PROGRESS = "series_progress";
    public static final String COLUME_INSERT_TIME = "series_time";

    public static final String CREATE_SQL = "create table " + TABLE_NAME + " ("
            + COLUMN_SERIES_SORT_ID + " INTEGER, "
            + COLUMN_SERIES_SCENE_ID + " INTEGER, "
            + COLUMN_SERIES_PROGRESS + " INTEGER, "
            + COLUME_INSERT_TIME + " INTEGER);";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public SeriesSceneDbManager(Context ctx) {
        super(ctx);
    }

    /**
     * Stores the progress for the model's pair, replacing any earlier row for that pair and
     * stamping a new insert time.
     */
    public void addItem(HDSeriesSceneInfoModel model) {
        if (AppConst.DEBUG) {
            GyLog.d("---------------------addItem " + model.series_sortid + ", " + model.series_sceneid);
        }

        // Deleting first means the update below finds no row for this pair. When it returns 0 the
        // insert runs, so the pair ends with one row carrying the new time.
        removeItem(model.series_sortid, model.series_sceneid);

        // The model itself is stamped with the current wall-clock time, so the caller holds the
        // same insert_time that is stored. The list methods sort on this value.
        model.insert_time = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_SERIES_SORT_ID, model.series_sortid);
        cv.put(COLUMN_SERIES_SCENE_ID, model.series_sceneid);
        cv.put(COLUMN_SERIES_PROGRESS, model.series_progress);
        cv.put(COLUME_INSERT_TIME, model.insert_time);
        String selection = COLUMN_SERIES_SORT_ID + " = ? AND " + COLUMN_SERIES_SCENE_ID + " = ?";
        String[] args = new String[]{String.valueOf(model.series_sortid), String.valueOf(model.series_sceneid)};
        int modifiedLineNum = update(TABLE_NAME, cv, selection, args);
        if (modifiedLineNum == 0) {
            insert(TABLE_NAME, cv);
        }
    }

    /**
     * Deletes every row of this pair. Because addItem deletes before writing, there is normally at
     * most one.
     */
    public void removeItem(long sortid, long sceneid) {
        {
            String selection = COLUMN_SERIES_SORT_ID + " = ? AND " + COLUMN_SERIES_SCENE_ID + " = ?";
            String[] args = new String[] {String.valueOf(sortid), String.valueOf(sceneid)};
            delete(TABLE_NAME, selection, args);
        }
    }

    /**
     * A null selection and null arguments delete all rows of the table.
     */
    public void removeAllItem() {
        delete(TABLE_NAME, null, null);

    }

    /**
     * Returns a new model even when no row matches, so callers get whatever the model's
     * constructor leaves in its fields rather than null. If several rows match, each pass of the
     * loop overwrites the fields and the last row read wins.
     */
    public HDSeriesSceneInfoModel getSeriesSceneInfo(long sortid, long sceneid) {
        HDSeriesSceneInfoModel info = new HDSeriesSceneInfoModel();
        Cursor cursor = null;

        try {
            String selection = COLUMN_SERIES_SORT_ID + " = ? AND " + COLUMN_SERIES_SCENE_ID + " = ?";
            String[] selectionArgs = new String[] {String.valueOf(sortid), String.valueOf(sceneid)};
            cursor = query(TABLE_NAME, new String[] {
                    COLUMN_SERIES_SORT_ID,
                    COLUMN_SERIES_SCENE_ID,
                    COLUMN_SERIES_PROGRESS,
                    COLUME_INSERT_TIME
            }, selection, selectionArgs, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    info.series_sortid = cursor.getLong(cursor.getColumnIndex(COLUMN_SERIES_SORT_ID));
                    info.series_sceneid = cursor.getLong(cursor.getColumnIndex(COLUMN_SERIES_SCENE_ID));
                    info.series_progress = cursor.getInt(cursor.getColumnIndex(COLUMN_SERIES_PROGRESS));
                    info.insert_time = cursor.getLong(cursor.getColumnIndex(COLUME_INSERT_TIME));
                    GyLog.d("---------------------------getSceneid:" + info.series_sortid + ",   " + info.series_sceneid);
                }

            }
        }
        catch (Exception e) {
            // On an error the model is returned as far as it had been filled.
            e.printStackTrace();
            GyLog.d("---------------------getList: error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * True when at least one row has this sort id, whatever its scene id. False when none does or
     * the query throws.
     */
    public boolean isExsitSortid(long sortid){
    	Cursor cursor = null;
    	try {
			String selection = COLUMN_SERIES_SORT_ID + " = ?";
			String[] selectionArgs = new String[] {String.valueOf(sortid)};
			cursor = query(TABLE_NAME, new String[] {
					COLUMN_SERIES_SORT_ID					
			}, selection, selectionArgs, null, null, null, null);
			if (cursor != null && cursor.getCount()>0) {
				return true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
    	
    }
    
    /**
     * The same check narrowed to one sort id and scene id pair, the pair addItem writes under.
     */
    public boolean isExsitSecneidWithSortid(long sortid,long sceneid){
    	Cursor cursor = null;
    	try {
			String selection = COLUMN_SERIES_SORT_ID + " = ? AND " + COLUMN_SERIES_SCENE_ID + " = ?";
			String[] selectionArgs = new String[] {String.valueOf(sortid),String.valueOf(sceneid)};
			cursor = query(TABLE_NAME, new String[] {
					COLUMN_SERIES_SORT_ID,
					COLUMN_SERIES_SCENE_ID					
			}, selection, selectionArgs, null, null, null, null);
			if (cursor != null && cursor.getCount()>0) {
				return true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
    	
    }
    
    /**
     * Rows for one sort id, newest insert time first. The list is empty when nothing matches, and
     * rows read before a failure stay in it.
     */
    public ArrayList<HDSeriesSceneInfoModel> getListBySortid(long sortid) {
        ArrayList<HDSeriesSceneInfoModel> list = new ArrayList<HDSeriesSceneInfoModel>();
        Cursor cursor = null;
        try {
        	String selection = COLUMN_SERIES_SORT_ID + " = ?";
			String[] selectionArgs = new String[] {String.valueOf(sortid)};
			cursor = query(TABLE_NAME, new String[]{
							COLUMN_SERIES_SORT_ID,
                    		COLUMN_SERIES_SCENE_ID,
                    		COLUMN_SERIES_PROGRESS,
                    		COLUME_INSERT_TIME
            }, selection, selectionArgs, null, null, COLUME_INSERT_TIME + " desc", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HDSeriesSceneInfoModel m = new HDSeriesSceneInfoModel();
                    // Ids and progress are read as text and parsed as int. A stored value outside
                    // the int range makes parseInt throw, which ends the loop with only the rows
                    // gathered so far.
                    m.series_sortid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_SORT_ID)));
                    m.series_sceneid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_SCENE_ID)));
                    m.series_progress = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_PROGRESS)));
                    m.insert_time = cursor.getLong(cursor.getColumnIndex(COLUME_INSERT_TIME));
                    list.add(m);

                    if (AppConst.DEBUG) {
                        GyLog.d("---------------------getListBySortid: " + m.series_sortid+ ", " + m.series_sceneid);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GyLog.d("---------------------getListBySortid: error:" + e.toString());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;

    }

    /**
     * All rows for every sort id, newest insert time first, built the same way as getListBySortid.
     */
    public ArrayList<HDSeriesSceneInfoModel> getList() {
        ArrayList<HDSeriesSceneInfoModel> list = new ArrayList<HDSeriesSceneInfoModel>();
        Cursor cursor = null;
        try {
            cursor = query(TABLE_NAME, new String[]{
                    			COLUMN_SERIES_SORT_ID,
                    			COLUMN_SERIES_SCENE_ID,
                    			COLUMN_SERIES_PROGRESS,
                    			COLUME_INSERT_TIME
                 }, null, null, null, null, COLUME_INSERT_TIME + " desc", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    HDSeriesSceneInfoModel m = new HDSeriesSceneInfoModel();
                    m.series_sortid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_SORT_ID)));
                    m.series_sceneid = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_SCENE_ID)));
                    m.series_progress = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_SERIES_PROGRESS)));
                    m.insert_time = cursor.getLong(cursor.getColumnIndex(COLUME_INSERT_TIME));
                    list.add(m);

                    if (AppConst.DEBUG) {
                        GyLog.d("---------------------getList: " + m.series_sortid+ ", " + m.series_sceneid);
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

        return list;

    }

}
