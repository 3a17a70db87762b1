/*
 * SQLiteOpenHelper for the single jh_event table, with chained constructors that fill in defaults.
 * The defaults are a null name, which per SQLiteOpenHelper means an in-memory database, and
 * version 1. onCreate builds the table, and onUpgrade rebuilds it from scratch.
 */
package com.dorsania.saas.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {
    public EventDbHelper(Context context) {
        this(context, null);
    }

    public EventDbHelper(Context context, String name) {
        this(context, name, 1);
    }

    public EventDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public EventDbHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // event_id is the primary key, so a second row with the same id is rejected on insert.
        String sql = "create table if not exists jh_event "
                + "("
                + "event_id TEXT,event_info TEXT,PRIMARY KEY(event_id)"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table on any version change discards every stored event rather than
        // migrating it.
        String sql = "drop table if exists jh_event";
        db.execSQL(sql);
        onCreate(db);
    }
}
