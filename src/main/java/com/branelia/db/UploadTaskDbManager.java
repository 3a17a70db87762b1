/*
 * Persists pending upload tasks as rows tagged with the current user id and child id from
 * AppParams. Each row stores the task's class name next to its Gson JSON so the task can be
 * rebuilt later. addTask writes a row, and getTask reads back the single next task for the current
 * user and child. updateTask and deleteTask find a task's row by user, child, class name and md5.
 * A task must therefore keep the same md5 and class between being added and being updated or
 * deleted, or those calls match no row.
 */
package com.branelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;

import com.branelia.AppConst;
import com.branelia.AppParams;
import com.branelia.upload.UploadTask;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;

public class UploadTaskDbManager extends GyBaseDbManager {
	private static final String TAG="UploadTaskDbManager";
	public static final String TABLE_NAME = "upload_task_table";

    public static final String COLUMN_ID = "task_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_CHILDREN_ID = "children_id";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_OBJECT_TYPE = "obj_type";
    public static final String COLUMN_OBJECT_DATA = "obj_data";

    /**
     * task_id is the only key, so nothing stops the same task from being added twice. deleteTask
     * then removes every copy that matches.
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_USER_ID + " INTEGER, "
            + COLUMN_CHILDREN_ID + " INTEGER, "
            + COLUMN_MD5 + " TEXT, "
            + COLUMN_PRIORITY + " INTEGER, "
            + COLUMN_TIME + " INTEGER, "
            + COLUMN_OBJECT_TYPE + " TEXT, "
            + COLUMN_OBJECT_DATA + " TEXT"
            + ");";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    
    
    public UploadTaskDbManager(Context ctx) {
        super(ctx);
    }
    
    /**
     * Returns -1 for a null task, otherwise whatever insert returns for the new row.
     */
    public long addTask(UploadTask task){
		if (task == null) {
			return -1;
		}
		
		if (AppConst.DEBUG) {
			GyLog.d(TAG, "---------------------addTask " + task.getClass().getSimpleName());
		}
		
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_USER_ID, Long.valueOf(AppParams.getInstance().getUserId()));
		cv.put(COLUMN_CHILDREN_ID, Long.valueOf(AppParams.getInstance().getChildrenId()));
		cv.put(COLUMN_MD5, task.getMd5());
		cv.put(COLUMN_PRIORITY, task.getPriority().getValue());
		// uptimeMillis counts from device boot, so getTask's oldest-first order holds among rows
		// written since the same boot.
		cv.put(COLUMN_TIME, SystemClock.uptimeMillis());
		// The full class name lets getTask call Class.forName to choose the concrete type for
		// Gson.
		cv.put(COLUMN_OBJECT_TYPE, task.getClass().getName());
		cv.put(COLUMN_OBJECT_DATA, GsonHelper.toJson(task));
		return insert(TABLE_NAME, cv);
    	
    }
    
    public void deleteTask(UploadTask task){
    	if (task != null) {
			if (AppConst.DEBUG) {
				GyLog.d(TAG, "---------------------deleteTask: ");
			}

			String where = COLUMN_USER_ID + "=? and " + COLUMN_CHILDREN_ID
					+ "=? and " + COLUMN_OBJECT_TYPE + "=? and " + COLUMN_MD5
					+ "=?";
			String userId = "" + AppParams.getInstance().getUserId();
			String childrenId = "" + AppParams.getInstance().getChildrenId();
			String taskType = task.getClass().getName();
			String md5 = task.getMd5();
			delete(TABLE_NAME, where, new String[] { userId, childrenId,
					taskType, md5 });
		}
    }
    
    /**
     * Rewrites priority, time and JSON of the matching row, leaving the child id column as it was.
     * The time is reset, so among equal priorities the task sorts as if newly added.
     */
    public void updateTask(UploadTask task) {

		String where = COLUMN_USER_ID + "=? and " + COLUMN_CHILDREN_ID
				+ "=? and " + COLUMN_OBJECT_TYPE + "=? and " + COLUMN_MD5
				+ "=?";
		String userId = "" + AppParams.getInstance().getUserId();
		String childrenId = "" + AppParams.getInstance().getChildrenId();
		String taskType = task.getClass().getName();
		String md5 = task.getMd5();
		
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_USER_ID, Long.valueOf(AppParams.getInstance().getUserId()));
		cv.put(COLUMN_MD5, task.getMd5());
		cv.put(COLUMN_PRIORITY, task.getPriority().getValue());
		cv.put(COLUMN_TIME, SystemClock.uptimeMillis());
		cv.put(COLUMN_OBJECT_TYPE, task.getClass().getName());
		cv.put(COLUMN_OBJECT_DATA, GsonHelper.toJson(task));
		update(TABLE_NAME, cv, where, new String[] { userId, childrenId,
				taskType, md5 });
	}
    
    
    /**
     * Returns null when the current user and child have no task, or when the chosen row could not
     * be rebuilt.
     */
    public UploadTask getTask(){
    	UploadTask task= null;
		Cursor cursor = null;

		try {
			// Picks one task: highest priority first, then the smallest time. Only rows of the
			// current user and current child qualify.
			cursor = query(TABLE_NAME, new String[] { COLUMN_ID, COLUMN_OBJECT_TYPE,
					COLUMN_OBJECT_DATA }, COLUMN_USER_ID + "=? and " + COLUMN_CHILDREN_ID + "=?", new String[] { AppParams.getInstance().getUserId() + "", AppParams.getInstance().getChildrenId() + "" }, null, null,
					COLUMN_PRIORITY + " DESC, " + COLUMN_TIME + " ASC", "1");
			if(cursor != null && cursor.moveToNext()){
				String type = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT_TYPE));
				String obj = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT_DATA));
				long id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
				Object o;
				try {
					Class c = Class.forName(type);
					if(c != null){
						o = GsonHelper.getGson().fromJson(obj, c);
						if(o != null && o instanceof UploadTask){
							task = (UploadTask)o;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A row whose class cannot be loaded, or whose JSON does not become an UploadTask,
				// is deleted. The next call then moves on instead of picking the same row again.
				if (task == null) {
					delete(TABLE_NAME, COLUMN_ID + "=?", new String[] { "" + id });
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    	
    	 return task;
    }
    
    
    /**
     * Counts rows for the current user across all children, unlike getTask, which also filters by
     * child. Returns 0 on error.
     */
    public int getTaskCount(){
    	int count = 0;
    	Cursor cursor = null;
    	
    	try {
    		cursor = query(TABLE_NAME, new String[] { COLUMN_ID }, COLUMN_USER_ID + "=?", new String[] { AppParams.getInstance().getUserId() + "" }, null, null,
					null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	if(cursor != null) {
        		cursor.close();
        	}
        }
        return count;
    }
}
