/*
 * Part of the content server stand-in: what each command answers. Envelopes are the ones the app
 * parses: GyBaseResponse {flag, errorCode, errorMsg} (flag 0 = success) and the Retrofit
 * BaseRsp / BaseListRsp {flag, errorCode, errorMsg, data | list}; errorCode 20000 = session invalid.
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

class Api {
    static final int SESSION_INVALID = 20000;
    /**
     * Shared with every module through this Api, which is passed to their call and old methods.
     */
    final State state;
    /** Base URL that "files/..." paths in the content are made absolute with. */
    String base = "";
    /** The areas of commands beyond home's; each answers its own paths. */
    final List<Module> modules = new ArrayList<>();

    /**
     * The order of adding matters: a path that two modules answer goes to the one added first.
     */
    Api(State state) {
        this.state = state;
        modules.add(new LegacyModule());
        modules.add(new GameModule());
        modules.add(new StudyModule());
        modules.add(new RecordModule());
        modules.add(new PhoneModule());
        modules.add(new SpeakModule());
        modules.add(new ShopModule());
    }

    /**
     * A new object on each call, so callers can add "data" or "list" to it without touching other
     * replies.
     */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("errorCode", 0);
        o.addProperty("errorMsg", "");
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        return o;
    }

    /**
     * Uses SESSION_INVALID (20000), the code the app reads as a lost session, unlike the plain
     * fail codes used elsewhere.
     */
    static JsonObject invalid() {
        return fail(SESSION_INVALID, "登录已失效，请重新登录");
    }

    /** A copy of the element with every "files/..." string made an absolute URL on this server. */
    JsonElement abs(JsonElement e) {
        // Null and JsonNull come back unchanged rather than being copied.
        if (e == null || e.isJsonNull()) {
            return e;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            // Only string primitives are rewritten: "files/a.png" becomes base + "files/a.png",
            // while numbers and other strings are returned as they are.
            return p.isString() && p.getAsString().startsWith("files/") ? new JsonPrimitive(base + p.getAsString()) : p;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(abs(x));
            }
            return a;
        }
        // Any other element is an object, rebuilt key by key; new arrays and objects are always
        // built, so the content tree is never changed.
        JsonObject o = new JsonObject();
        for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            o.add(x.getKey(), abs(x.getValue()));
        }
        return o;
    }

    JsonObject user(Map<String, String> p) {
        // Null means userid and token do not name a signed-in user; call answers that with
        // invalid().
        return state.auth(p.get("userid"), p.get("token"));
    }

    JsonObject userReply(JsonObject u) {
        JsonObject o = ok();
        o.add("data", abs(u));
        // u must carry a numeric growcount, and "military" is added only when State finds a match
        // for it.
        JsonObject m = state.military(u.get("growcount").getAsInt());
        if (m != null) {
            o.add("military", abs(m));
        }
        return o;
    }

    /** The Retrofit stack: processAgent/<path>, GET with query parameters. */
    Object call(String path, Map<String, String> p) {
        switch (path) {
            // touristMode and the banner list are served before the session check, so they need no
            // userid or token.
            case "touristMode":
                return userReply(state.guest(p.getOrDefault("deviceid", "")));
            case "getTVBannerAdList_v6": {
                JsonObject o = ok();
                o.add("list", abs(state.content.array("banners")));
                return o;
            }
            default:
                break;
        }
        JsonObject u = user(p);
        if (u == null) {
            return invalid();
        }
        String uid = u.get("id").getAsString();
        // Every request names the TV's push client id (BaseInterceptor); pushes for the user go there.
        if (p.containsKey("clientid") && !p.get("clientid").isEmpty() && !path.equals("bindGetuiClientid")) {
            state.bindClient(uid, p.get("clientid"));
        }
        switch (path) {
            case "getUserInfo":
                return userReply(u);
            case "updateStuAskTime_v6":
                // Server time in milliseconds, kept per user id.
                state.lastAsk.put(uid, System.currentTimeMillis());
                return ok();
            case "bindGetuiClientid":
                // A missing clientid binds the empty string here, unlike the implicit bind above,
                // which skips it.
                state.bindClient(uid, p.getOrDefault("clientid", ""));
                return ok();
            case "getNewHomepageMapList_v6": {
                JsonObject o = ok();
                o.add("list", abs(Progress.map(state, u)));
                return o;
            }
            default:
                for (Module m : modules) {
                    Object r = m.call(this, path, p, u);
                    if (r != null) {
                        return r;
                    }
                }
                return null;
        }
    }

    /** The old stack: guaeng/<command>, POST with a JSON body. */
    Object old(String command, Map<String, String> p) {
        switch (command) {
            case "checkUpdate_tv": {
                JsonObject o = ok();
                // A missing or unreadable version_code counts as 0, so any configured versionCode
                // above 0 is offered.
                int client = parseInt(p.get("version_code"));
                if (state.versionCode > client) {
                    // deepCopy keeps these edits out of the shared content; versionCode 7 gives
                    // versionname "1.7" and content "新版本 1.7".
                    JsonObject v = state.content.object("version").deepCopy();
                    v.addProperty("versioncode", state.versionCode);
                    v.addProperty("versionname", "1." + state.versionCode);
                    v.addProperty("content", "新版本 1." + state.versionCode);
                    o.add("version", abs(v));
                }
                return o;
            }
            case "setStuScore_v2": {
                // The queued score upload (UploadScoreTask): signed with the md5 lock of the score.
                JsonObject su = state.auth(p.get("userid"), p.get("token"));
                if (su == null) {
                    // Code 2 here, not 20000.
                    return fail(2, "登录已失效，请重新登录");
                }
                // For userid 5, sceneid 3, lessonid 2 and score 80 this hashes "c5h3i2n80a"; the
                // strings are used as sent, so "80" and "80.0" give different locks.
                String lock = md5("c" + p.get("userid") + "h" + p.get("sceneid") + "i" + p.get("lessonid") + "n" + p.get("score") + "a");
                if (!lock.equals(p.get("lock"))) {
                    return fail(1, "lock");
                }
                JsonObject scene = Progress.scene(state, p.get("userid"), p.get("sceneid"));
                // Holding the State lock makes the compare and the store of the best score one
                // step against other code locking state.
                synchronized (state) {
                    scene.addProperty("speak", 1);
                    String key = "score_" + p.get("lessonid");
                    float score = Float.parseFloat(p.get("score"));
                    // Only a higher score replaces the stored one, so a lesson keeps its best
                    // result.
                    if (!scene.has(key) || scene.get(key).getAsFloat() < score) {
                        scene.addProperty(key, score);
                    }
                }
                return ok();
            }
            default:
                // u may be null here; each module decides for itself whether a command needs a
                // session.
                JsonObject u = state.auth(p.get("userid"), p.get("token"));
                for (Module m : modules) {
                    Object r = m.old(this, command, p, u);
                    if (r != null) {
                        return r;
                    }
                }
                return null;
        }
    }

    /** The push gateway that the Getui stand-in polls. */
    Object getui(String path, Map<String, String> p) {
        // register and pull hand the push client's ids and messages to State; any other path
        // answers null.
        switch (path) {
            case "register": {
                JsonObject o = new JsonObject();
                o.addProperty("clientid", state.register(p.getOrDefault("appid", ""), p.getOrDefault("deviceid", "")));
                return o;
            }
            case "pull": {
                JsonObject o = new JsonObject();
                o.add("messages", state.pull(p.getOrDefault("clientid", "")));
                return o;
            }
            default:
                return null;
        }
    }

    /** Web pages the app or the phone opens. */
    Object page(String path, Map<String, String> p) {
        return PhoneModule.page(this, path, p);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // MD5 and UTF-8 are required on every Java platform, so the catch only wraps checked
            // exceptions; b & 0xff turns negative bytes into 00 to ff, giving 32 lowercase hex
            // digits.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int parseInt(String s) {
        try {
            // Parsing through double accepts "3.0" and truncates "3.9" to 3; null or text that is
            // not a number gives 0.
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
