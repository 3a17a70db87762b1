/*
 * Static wrappers that open a fresh EventDao for one operation and close it straight away, so no
 * connection is kept between calls. Passing the map from loadEvents to removeEvents deletes
 * exactly the rows that were loaded.
 */
package com.dorsania.saas.db;

import android.content.Context;

import java.util.Map;

public class EventStore {
    private EventStore() {
    }

    public static Map<String, String> loadEvents(Context context) {
        EventDao dao = new EventDao(context);
        Map<String, String> map = dao.selectEventInfo();
        dao.close();
        return map;
    }

    public static void removeEvents(Context context, Map<String, String> map) {
        EventDao dao = new EventDao(context);
        dao.delete(map);
        dao.close();
    }

    public static void saveEvent(Context context, String info) {
        EventDao dao = new EventDao(context);
        dao.insert(info);
        dao.close();
    }
}
