/* Part of the content server stand-in: a user's study progress and what it unlocks. */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;


class Progress {
    static JsonObject scene(State state, String uid, String sceneid) {
        synchronized (state) {
            return state.scenes.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(sceneid, k -> {
            JsonObject o = new JsonObject();
            for (String s : new String[]{"watch", "listen", "speak", "play"}) {
                o.addProperty(s, 0);
            }
            return o;
        });
        }
    }

    static boolean scenePassed(State state, String uid, String sceneid) {
        JsonObject s = scene(state, uid, sceneid);
        return s.get("watch").getAsInt() > 0 && s.get("listen").getAsInt() > 0
                && s.get("speak").getAsInt() > 0 && s.get("play").getAsInt() > 0;
    }

    static boolean levelPassed(State state, String uid, JsonObject level) {
        for (JsonElement s : level.getAsJsonArray("scenes")) {
            if (!scenePassed(state, uid, s.getAsString())) {
                return false;
            }
        }
        return true;
    }

    static boolean isVip(JsonObject u) {
        return u.get("viplevel").getAsInt() > 0;
    }

    /**
     * The home map for a user: a level is open (lock 1) when it is the first of its row or the one
     * before it is passed, and, when it carries a good, only for a VIP user.
     */
    static JsonArray map(State state, JsonObject u) {
        String uid = u.get("id").getAsString();
        JsonArray rows = new JsonArray();
        int rowIndex = 0;
        for (JsonElement re : state.content.array("rows")) {
            JsonObject r = re.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String k : new String[]{"Blevelid", "typeid", "study_bg", "level_bg", "lock_bg"}) {
                row.add(k, r.get(k));
            }
            row.addProperty("blevellistid", ++rowIndex);
            JsonArray points = new JsonArray();
            boolean previousPassed = true;
            int i = 0;
            for (JsonElement le : r.getAsJsonArray("levels")) {
                JsonObject l = le.getAsJsonObject();
                boolean passed = levelPassed(state, uid, l);
                JsonObject good = l.has("good") ? state.content.good(l.get("good").getAsString()) : null;
                boolean open = previousPassed && (good == null || isVip(u));
                JsonObject pt = new JsonObject();
                pt.add("Blevelid", r.get("Blevelid"));
                pt.add("llevelid", l.get("llevelid"));
                pt.addProperty("llevellistid", String.valueOf(++i));
                pt.addProperty("coordinate", (i * 260) + ",300");
                pt.addProperty("lock", open ? 1 : 0);
                pt.addProperty("pass", passed ? 1 : 0);
                if (good != null) {
                    pt.add("good", good);
                }
                points.add(pt);
                previousPassed = passed;
            }
            row.add("llevellist", points);
            row.add("pylonslist", new JsonArray());
            rows.add(row);
        }
        return rows;
    }
}
