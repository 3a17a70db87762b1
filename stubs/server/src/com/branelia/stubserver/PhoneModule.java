/*
 * Part of the content server stand-in: the relay between the TV and a parent's phone app. The
 * phone app (not part of this project; tests or curl play it) signs in with its phone number on
 * /huiyue/phone/login, then calls processAgent/<command> with its own userid and token like the
 * TV. The phone binds to a TV user (bindTv, push 15), logs a TV in from the QR login page (push 16
 * to the client id in the QR code), and answers the TV's requests (phoneCallTv push 13,
 * phoneCallTvRecordResult push 7, phoneCallTvRecordWordResult push 101). The TV's requests
 * (tvCallPhone, tvCallPhoneRecord, tvCallPhoneRecordWord) wait for the bound phone, which reads
 * them with getTvCallList.
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PhoneModule implements Module {
    static final int NOT_BOUND = 30001;
    static final int TV_OFFLINE = 30002;

    /** The phone user bound to each TV user. */
    private final Map<String, String> phoneOfTv = new HashMap<>();
    /** The TV's requests waiting for each phone user. */
    private final Map<String, List<JsonObject>> requests = new HashMap<>();

    @Override
    public Object call(Api api, String path, Map<String, String> p, JsonObject user) {
        String uid = user.get("id").getAsString();
        switch (path) {
            // ---- the phone's side (user = the phone's account) ----
            case "bindTv": {
                String tv = p.getOrDefault("tvuserid", "");
                if (api.state.user(tv) == null) {
                    return Api.fail(1, "电视用户不存在");
                }
                synchronized (this) {
                    phoneOfTv.put(tv, uid);
                }
                JsonObject d = new JsonObject();
                d.addProperty("bindshowid", user.get("showid").getAsString());
                d.addProperty("tvuserid", tv);
                return pushed(api, tv, 15, d);
            }
            case "phoneCallTv": {
                String tv = p.getOrDefault("tvuserid", "");
                if (!bound(tv, uid)) {
                    return Api.fail(NOT_BOUND, "手机未绑定该电视");
                }
                JsonObject d = new JsonObject();
                d.addProperty("type", Api.parseInt(p.get("type")));
                d.addProperty("data", p.getOrDefault("data", ""));
                return pushed(api, tv, 13, d);
            }
            case "phoneCallTvRecordResult": {
                String tv = p.getOrDefault("tvuserid", "");
                if (!bound(tv, uid)) {
                    return Api.fail(NOT_BOUND, "手机未绑定该电视");
                }
                JsonObject d = new JsonObject();
                for (String k : new String[]{"sceneid", "lessonid", "lineNum", "subtitle", "voiceurl", "wordscore"}) {
                    d.addProperty(k, p.getOrDefault(k, ""));
                }
                d.addProperty("score", parseDouble(p.get("score")));
                d.addProperty("level", Api.parseInt(p.get("level")));
                return pushed(api, tv, 7, d);
            }
            case "phoneCallTvRecordWordResult": {
                String tv = p.getOrDefault("tvuserid", "");
                if (!bound(tv, uid)) {
                    return Api.fail(NOT_BOUND, "手机未绑定该电视");
                }
                JsonObject d = new JsonObject();
                d.addProperty("word", p.getOrDefault("word", ""));
                d.addProperty("level", Api.parseInt(p.get("level")));
                d.addProperty("score", parseDouble(p.get("score")));
                return pushed(api, tv, 101, d);
            }
            case "getTvCallList": {
                // The TV's requests for this phone, oldest first; reading takes them.
                JsonArray a = new JsonArray();
                synchronized (this) {
                    List<JsonObject> q = requests.remove(uid);
                    if (q != null) {
                        for (JsonObject r : q) {
                            a.add(r);
                        }
                    }
                }
                JsonObject o = Api.ok();
                o.add("list", a);
                return o;
            }
            // ---- the TV's side (user = the TV's account) ----
            case "tvCallPhone": {
                JsonObject r = request("call", uid);
                r.addProperty("type", Api.parseInt(p.get("type")));
                r.add("data", parseJson(p.get("data")));
                return queue(uid, r);
            }
            case "tvCallPhoneRecord": {
                JsonObject r = request("record", uid);
                for (String k : new String[]{"sceneid", "lessonid", "lineNum", "subtitle"}) {
                    r.addProperty(k, p.getOrDefault(k, ""));
                }
                return queue(uid, r);
            }
            case "tvCallPhoneRecordWord": {
                JsonObject r = request("recordword", uid);
                for (String k : new String[]{"sceneid", "word", "gramurl"}) {
                    r.addProperty(k, p.getOrDefault(k, ""));
                }
                return queue(uid, r);
            }
            default:
                return null;
        }
    }

    @Override
    public Object old(Api api, String command, Map<String, String> p, JsonObject user) {
        return null;
    }

    /**
     * Pages: /huiyue/TV/denglu.html (the QR login page that TVLoginByQRCodeActivity encodes; with
     * phone=... it signs the phone's account in on the TV whose client id it names) and
     * /huiyue/phone/login (the phone app's sign-in: its account by phone number, made on first use).
     */
    static Object page(Api api, String path, Map<String, String> p) {
        String phone = p.getOrDefault("phone", "").trim();
        switch (path) {
            case "/huiyue/phone/login": {
                if (!validPhone(phone)) {
                    return Api.fail(1, "手机号不正确");
                }
                return api.userReply(phoneUser(api.state, phone));
            }
            case "/huiyue/TV/denglu.html": {
                String cid = p.getOrDefault("clientid", "");
                if (phone.isEmpty()) {
                    return "<html><body><h3>电视扫码登录</h3><form method=\"get\">"
                            + "<input type=\"hidden\" name=\"clientid\" value=\"" + esc(cid) + "\">"
                            + "手机号 <input name=\"phone\"> <button type=\"submit\">登录</button></form></body></html>";
                }
                if (!validPhone(phone)) {
                    return "<html><body>手机号不正确</body></html>";
                }
                JsonObject u = phoneUser(api.state, phone);
                if (!api.state.pushToClient(cid, 16, api.abs(u).getAsJsonObject())) {
                    return "<html><body>电视不在线，请刷新电视上的二维码</body></html>";
                }
                return "<html><body>登录成功: " + esc(u.get("name").getAsString()) + " (" + u.get("id").getAsString() + ")</body></html>";
            }
            default:
                return null;
        }
    }

    /** The account of a phone number: made on first use with that phone, the same one afterwards. */
    static JsonObject phoneUser(State state, String phone) {
        synchronized (state) {
            for (JsonObject u : state.users.values()) {
                if (u.has("phone") && phone.equals(u.get("phone").getAsString())) {
                    return u;
                }
            }
            JsonObject u = state.guest("phone:" + phone);
            u.addProperty("phone", phone);
            u.addProperty("name", "家长" + phone.substring(phone.length() - 4));
            return u;
        }
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private synchronized boolean bound(String tv, String phoneUser) {
        return phoneUser.equals(phoneOfTv.get(tv));
    }

    private static JsonObject pushed(Api api, String tv, int type, JsonObject data) {
        if (!api.state.push(tv, type, data)) {
            return Api.fail(TV_OFFLINE, "电视不在线");
        }
        return Api.ok();
    }

    private static JsonObject request(String kind, String tv) {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("tvuserid", tv);
        return r;
    }

    private synchronized Object queue(String tv, JsonObject r) {
        String phone = phoneOfTv.get(tv);
        if (phone == null) {
            return Api.fail(NOT_BOUND, "请先绑定手机");
        }
        requests.computeIfAbsent(phone, k -> new ArrayList<>()).add(r);
        return Api.ok();
    }

    private static com.google.gson.JsonElement parseJson(String s) {
        try {
            return s == null || s.isEmpty() ? new JsonObject() : JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(s);
        }
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
