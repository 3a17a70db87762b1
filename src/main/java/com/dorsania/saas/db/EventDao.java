/*
 * Keeps analytics event strings in a local SQLite table keyed by event_id, and reads or deletes
 * them in bulk. The constructor opens the database right away. Each write runs in its own
 * transaction. close() releases both the database and the helper, so each instance has to be
 * closed after use.
 */
package com.dorsania.saas.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsania.saas.base.CommonUtils;
import com.dorsania.saas.base.Logger;

import java.util.HashMap;
import java.util.Map;

public class EventDao {
    private Context mContext;
    private EventDbHelper dbhHelper;
    private SQLiteDatabase db;

    public EventDao(Context context) {
        this.mContext = context;
        // The same name, jh_event, is used as the database name here and as the table name in the
        // SQL below.
        dbhHelper = new EventDbHelper(mContext, "jh_event");
        db = dbhHelper.getReadableDatabase();
    }

    public void close() {
        if (db != null)
            db.close();
        if (dbhHelper != null)
            dbhHelper.close();
    }

    public void delete(Map<String, String> map) {
        // Only the map's keys are used. All deletes share one transaction, so if any statement
        // throws, setTransactionSuccessful is skipped and endTransaction rolls back the whole
        // batch.
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String eventId = entry.getKey();
                db.execSQL("delete from jh_event where event_id=?",
                        new String[]{eventId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are logged and not rethrown, so a caller cannot tell a rolled-back batch from
            // a successful one.
            Logger.logInfo(e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    public void insert(String info) {
        db.beginTransaction();
        try {
            // The row key comes from CommonUtils.generateId(). If an insert clashes with the
            // event_id primary key it throws, and it is logged and rolled back.
            db.execSQL("insert into jh_event(event_id,event_info) values(?,?)",
                    new Object[]{CommonUtils.generateId(), info});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, String> selectEventInfo() {
        // An empty table gives an empty map, not null.
        Map<String, String> map = new HashMap<String, String>();
        Cursor cursor = db.rawQuery("select * from jh_event", null);
        while (cursor.moveToNext()) {
            map.put(
                    cursor.getString(cursor.getColumnIndex("event_id")),
                    cursor.getString(cursor.getColumnIndex("event_info")));
        }

        cursor.close();
        return map;
    }
}
