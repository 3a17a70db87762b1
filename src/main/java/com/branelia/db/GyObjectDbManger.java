/*
 * Stores objects that implement GyDatabaseItemId as Gson JSON rows in one shared table. Each row
 * is keyed by class name and item id, plus the current user id and children id from AppParams when
 * asked. The public static methods pick a per-class manager from the item's runtime class, or from
 * a given class, and hand the work to its private operation. Every private operation wraps its SQL
 * in openDb and closeDb, which take and release one static lock. getWhereClause and getWhereArgs
 * build the row filter for all of them.
 */
package com.branelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance exists per class name and holds only that name, which limits every operation to
 * rows of that type.
 */
public class GyObjectDbManger<T extends GyObjectDbManger.GyDatabaseItemId> {
    /**
     * An empty id drops the id condition from the filter, so addItem's update or deleteItem then
     * affects every row of the class under the same user and children filters.
     */
    public static interface GyDatabaseItemId {
        public String getItemId();
    }
    private static final String TAG = "GyObjectDbManger";
    private static final String TABLE_NAME = "object_table"; //数据库表名
    private static final String COLUMN_ID = "id";//id
    private static final String COLUMN_USER_ID = "user_id";//用户id
    private static final String COLUMN_CHILDREN_ID = "children_id";//孩子id
    private static final String COLUMN_TIME = "time";//插入时间
    private static final String COLUMN_OBJECT_TYPE = "obj_type";//对象类型
    private static final String COLUMN_OBJECT_DATA = "obj_data";//对象数据（json格式）
    /**
     * The table has no key or unique constraint, so one row per type, id, user and children is
     * kept only by addItem's update-before-insert.
     */
    static final String CREATE_SQL =
            "create table " + TABLE_NAME + " ("
                    + COLUMN_ID
                    + " TEXT, "
                    + COLUMN_USER_ID
                    + " INTEGER, "
                    + COLUMN_CHILDREN_ID
                    + " INTEGER, "
                    + COLUMN_TIME
                    + " INTEGER, "
                    + COLUMN_OBJECT_TYPE
                    + " TEXT, "
                    + COLUMN_OBJECT_DATA
                    + " TEXT);";

    static final String DROP_SQL = "DROP TABLE IF EXISTS " + "" + TABLE_NAME + "";

    /**
     * Static, so database use is serialized across all per-class instances and threads; it is held
     * from openDb until closeDb.
     */
    private static ReentrantLock dbLock = new ReentrantLock();
    private static HashMap<String,GyObjectDbManger> instancesMap = new HashMap<String,GyObjectDbManger>();
    private String clsName;
    private Context context = BraneliaApp.getInstance().getApplicationContext();
    private GyObjectDbManger(){

    }
    /**
     * Finds or creates the manager under cls's fully qualified name, so calls with the same class
     * share one instance; the map is only touched here, under the class lock.
     */
    private static synchronized <W extends GyDatabaseItemId> GyObjectDbManger<W> getInstance(Class<W> cls) {
        String tag = cls.getName();
        GyObjectDbManger instance = instancesMap.get(tag);
        if (instance == null) {
            synchronized (GyObjectDbManger.class) {
                instance = instancesMap.get(tag);
                if (instance == null) {
                    instance = new GyObjectDbManger();
                    instance.clsName=tag;
                    instancesMap.put(tag,instance);
                }
            }
        }
        return instance;
    }
    /**
     * Returns while still holding dbLock; the caller must pass the result to closeDb on the same
     * thread, because ReentrantLock.unlock on another thread throws IllegalMonitorStateException.
     */
    private SQLiteDatabase openDb() {
        // 自定义一个锁
        dbLock.lock();
        long tm = SystemClock.uptimeMillis();
        SQLiteDatabase db;
        try {
            db = new GyDatabaseHelper(context).getReadableDatabase();
        } catch (RuntimeException e) {
            dbLock.unlock();
            throw e;
        }
        GyLog.d(TAG, "openDb use time:" + (SystemClock.uptimeMillis() - tm));
        return db;
    }

    /**
     * Closes before unlocking, so the next thread never opens while this connection is still open.
     */
    private void closeDb(SQLiteDatabase db) {
        long tm = SystemClock.uptimeMillis();
        if (db != null) {
            db.close();
        }
        // 自定义一个锁
        dbLock.unlock();
        GyLog.d(TAG, "closeDb use time:" + (SystemClock.uptimeMillis() - tm));
    }
    public static <W extends GyDatabaseItemId> void addAsync(final W item) {
        addAsync(item,true,true);
    }
    /**
     * Starts a new thread per call and discards the result; the order of two async adds is not
     * fixed, only serialized by dbLock.
     */
    public static <W extends GyDatabaseItemId> void addAsync(final W item,final boolean associateUser,final boolean associateChildren) {
        new Thread() {
            @Override
            public void run() {
                GyObjectDbManger.add(item,associateUser,associateChildren);
            }
        }.start();
    }
    public static <W extends GyDatabaseItemId> void add(W item) {
        add(item,true,true);
    }
    /**
     * The manager is chosen by the item's runtime class, so a subclass is stored and found under
     * its own name, not its declared type.
     */
    public static <W extends GyDatabaseItemId> long add(W item,boolean associateUser,boolean associateChildren) {
        if(item==null){
            return -1;
        }
        Class<W> cls = (Class<W>) item.getClass();
        GyObjectDbManger<W> manager = getInstance(cls);
        return manager.addItem(item,associateUser,associateChildren);
    }
    public static <W extends GyDatabaseItemId> void delete(W item) {
        delete(item,true,true);
    }
    public static <W extends GyDatabaseItemId> void delete(W item,boolean associateUser,boolean associateChildren) {
        if(item==null){
            return;
        }
        Class<W> cls = (Class<W>) item.getClass();
        GyObjectDbManger<W> manager = getInstance(cls);
        manager.deleteItem(item,associateUser,associateChildren);
    }
    /**
     * Removes every row of cls matching the current user and children filters; with both flags
     * false, all rows of cls go.
     */
    public static <W extends GyDatabaseItemId> void delete(Class<W> cls,boolean associateUser,boolean associateChildren) {
        GyObjectDbManger<W> manager = getInstance(cls);
        manager.deleteItems(associateUser,associateChildren);
    }
    public static <W extends GyDatabaseItemId> void update(W item) {
        update(item,true,true);
    }
    /**
     * Only rewrites existing rows and returns how many changed; it never inserts, so 0 means
     * nothing matched.
     */
    public static <W extends GyDatabaseItemId> int update(W item,boolean associateUser,boolean associateChildren) {
        if(item==null){
            return -1;
        }
        Class<W> cls = (Class<W>) item.getClass();
        GyObjectDbManger<W> manager = getInstance(cls);
        return manager.updateItem(item,associateUser,associateChildren);
    }
    /**
     * Goes through query, so a row whose JSON fails to deserialize counts as absent.
     */
    public static <W extends GyDatabaseItemId> boolean contain(W item,boolean associateUser,boolean associateChildren) {
        if(item==null){
            return false;
        }
        Class<W> cls = (Class<W>) item.getClass();
        W recordItem = query(cls,item.getItemId(),associateUser,associateChildren);
        return recordItem!=null;
    }
    public static <W extends GyDatabaseItemId> W query(Class<W> cls,String id) {
        return query(cls,id,true,true);
    }
    public static <W extends GyDatabaseItemId> W query(Class<W> cls,String id,boolean associateUser,boolean associateChildren) {
        GyObjectDbManger<W> manager = getInstance(cls);
        return manager.queryItem(id,associateUser,associateChildren);
    }
    public static <W extends GyDatabaseItemId> int getCount(Class<W> cls,boolean associateUser,boolean associateChildren) {
        GyObjectDbManger<W> manager = getInstance(cls);
        return manager.getCount(associateUser,associateChildren);
    }
    /**
     * Updates matching rows first and inserts only when none changed. It returns the insert's row
     * id, or -1 for a null item, a null database or an updated row, so -1 alone does not mean
     * failure.
     */
    private long addItem(T item,boolean associateUser,boolean associateChildren) {
        long tm = SystemClock.uptimeMillis();
        GyLog.d(TAG, "addItem : " + clsName + " start ...");
        long rl = -1;
        if(item==null){
            return rl;
        }
        SQLiteDatabase db = openDb();
        if (db != null) {
            try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, item.getItemId());
            // With associateUser false the stored user id is -1, but the filter then ignores
            // user_id, so the update can also rewrite rows saved under a real user id.
            values.put(COLUMN_USER_ID, associateUser?AppParams.getInstance().getUserId():-1L);
            values.put(COLUMN_CHILDREN_ID, associateChildren?AppParams.getInstance().getChildrenId():-1L);
            values.put(COLUMN_OBJECT_TYPE, item.getClass().getName());
            values.put(COLUMN_OBJECT_DATA, GsonHelper.toJson(item));
            values.put(COLUMN_TIME, System.currentTimeMillis());
            GyLog.d(TAG, "addItem : " + clsName + " after gson:" + (SystemClock.uptimeMillis() - tm));

            String conditionStr = getWhereClause(item.getItemId(),associateUser,associateChildren);
            String[] conditionArgs = getWhereArgs(item.getItemId(),associateUser,associateChildren);
            int effectRows = db.update(TABLE_NAME, values, conditionStr, conditionArgs);
            if (effectRows == 0) {
                rl = db.insert(TABLE_NAME, null, values);
            }
            } finally {
                closeDb(db);
            }
        }
        GyLog.d(TAG, "addItem : " + clsName + " use time:" + (SystemClock.uptimeMillis() - tm));
        return rl;
    }
    private void deleteItem(T item,boolean associateUser,boolean associateChildren) {
        long tm = SystemClock.uptimeMillis();

        if(item==null){
            return;
        }
        String whereClause = getWhereClause(item.getItemId(),associateUser,associateChildren);
        String[] whereArgs = getWhereArgs(item.getItemId(),associateUser,associateChildren);
        SQLiteDatabase db = openDb();
        if (db != null) {
            try {
                db.delete(TABLE_NAME, whereClause, whereArgs);
            } finally {
                closeDb(db);
            }
        }
        GyLog.d(TAG, "deleteItem : " + clsName + " use time:" + (SystemClock.uptimeMillis() - tm));
    }
    private void deleteItems(boolean associateUser,boolean associateChildren) {
        long tm = SystemClock.uptimeMillis();

        String whereClause = getWhereClause(null,associateUser,associateChildren);
        String[] whereArgs = getWhereArgs(null,associateUser,associateChildren);
        SQLiteDatabase db = openDb();
        if (db != null) {
            try {
                db.delete(TABLE_NAME, whereClause, whereArgs);
            } finally {
                closeDb(db);
            }
        }
        GyLog.d(TAG, "deleteItems : " + clsName + " use time:" + (SystemClock.uptimeMillis() - tm));
    }
    private int updateItem(T item,boolean associateUser,boolean associateChildren) {
        long tm = SystemClock.uptimeMillis();

        int rl = -1;
        if(item==null){
            return rl;
        }
        String whereClause = getWhereClause(item.getItemId(),associateUser,associateChildren);
        String[] whereArgs = getWhereArgs(item.getItemId(),associateUser,associateChildren);
        SQLiteDatabase db = openDb();
        if (db != null) {
            try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, item.getItemId());
            values.put(COLUMN_USER_ID, associateUser?AppParams.getInstance().getUserId():-1L);
            values.put(COLUMN_CHILDREN_ID, associateChildren?AppParams.getInstance().getChildrenId():-1L);
            values.put(COLUMN_OBJECT_TYPE, item.getClass().getName());
            values.put(COLUMN_OBJECT_DATA, GsonHelper.toJson(item));
            values.put(COLUMN_TIME, System.currentTimeMillis());
            rl = db.update(TABLE_NAME, values, whereClause, whereArgs);
            } finally {
                closeDb(db);
            }
        }
        GyLog.d(TAG, "updateItem : " + clsName + " use time:" + (SystemClock.uptimeMillis() - tm)+ " effect rows:"+rl);
        return rl;
    }
    /**
     * Returns null for an empty id without opening the database, and also when nothing matches or
     * loading fails; only the first matching row is read.
     */
    private T queryItem(String id,boolean associateUser,boolean associateChildren) {
        long tm = SystemClock.uptimeMillis();
        GyLog.d(TAG, "queryItem : " + clsName + " start ..."+id);
        T rl = null;
        if(TextUtils.isEmpty(id)){
            return rl;
        }
        String whereClause = getWhereClause(id,associateUser,associateChildren);
        String[] whereArgs = getWhereArgs(id,associateUser,associateChildren);

        SQLiteDatabase db = openDb();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_NAME, new String[]{
                        COLUMN_OBJECT_TYPE,
                        COLUMN_OBJECT_DATA
                }, whereClause, whereArgs, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    String objType = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT_TYPE));
                    String objData = cursor.getString(cursor.getColumnIndex(COLUMN_OBJECT_DATA));
                    try {
                        // The class comes from the stored obj_type, not T, so the object returns
                        // as the exact type saved; if that class cannot be loaded, the result
                        // stays null.
                        Class cls = Class.forName(objType);
                        if (cls != null) {
                            GyLog.d(TAG, "queryItem : " + clsName + " before gson:" + (SystemClock.uptimeMillis() - tm));
                            rl = (T) GsonHelper.getGson().fromJson(objData, cls);
                            GyLog.d(TAG, "queryItem : " + clsName + " after gson:" + (SystemClock.uptimeMillis() - tm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Runs after the cursor is closed and after every Exception is caught, so the lock is
            // released on those paths.
            closeDb(db);
        }
        GyLog.d(TAG, "queryItem : " + clsName + " use time:" + (SystemClock.uptimeMillis() - tm));
        return rl;
    }
    /**
     * Counts rows by loading the matches into a cursor; with no id filter, this is the number of
     * stored items of the class for the chosen filters, or 0 if the query fails.
     */
    private int getCount(boolean associateUser,boolean associateChildren) {
        long tm = SystemClock.uptimeMillis();
        int count =0;
        String whereClause = getWhereClause(null,associateUser,associateChildren);
        String[] whereArgs = getWhereArgs(null,associateUser,associateChildren);
        SQLiteDatabase db = openDb();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_NAME, new String[]{
                        COLUMN_OBJECT_TYPE,
                        COLUMN_OBJECT_DATA
                }, whereClause, whereArgs, null, null, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            closeDb(db);
        }
        GyLog.d(TAG, "getCount : " + clsName + " use time:" + (SystemClock.uptimeMillis() - tm)+"count:"+count);
        return count;
    }
    /**
     * Builds the filter in a fixed order: obj_type, then id if non-empty, then user_id and
     * children_id by flag. For id "a1", user true and children false, it yields "obj_type=? and
     * id=? and user_id=?".
     */
    private String getWhereClause(String associateId,boolean associateUser,boolean associateChildren){
        StringBuffer conditionBuffer = new StringBuffer();
        conditionBuffer.append(COLUMN_OBJECT_TYPE).append("=?");
        if(!TextUtils.isEmpty(associateId)){
            conditionBuffer.append(" and ").append(COLUMN_ID).append("=?");
        }
        if(associateUser){
            conditionBuffer.append(" and ").append(COLUMN_USER_ID).append("=?");
        }
        if(associateChildren){
            conditionBuffer.append(" and ").append(COLUMN_CHILDREN_ID).append("=?");
        }
        return conditionBuffer.toString();
    }
    /**
     * Must add values under the same conditions and in the same order as getWhereClause, or they
     * bind to the wrong columns. For that example the result is clsName, "a1" and the user id as
     * text; clsName always comes first.
     */
    private String[] getWhereArgs(String associateId,boolean associateUser,boolean associateChildren){
        ArrayList<String> lst = new ArrayList<String>();
        lst.add(clsName);
        if(!TextUtils.isEmpty(associateId)){
            lst.add(associateId);
        }
        if(associateUser){
            lst.add(""+AppParams.getInstance().getUserId());
        }
        if(associateChildren){
            lst.add(""+AppParams.getInstance().getChildrenId());
        }
        return lst.toArray(new String[1]);
    }
}
