/*
 * Part of the content server stand-in: the old stack's (guaeng/) commands of the legacy screens:
 * the older home (TVMainActivityNew), series ("sorts") with their stories, collections, search,
 * story info and the player / quit adverts, and the older study screen's calls: binding the phone,
 * the TV's requests to it (through PhoneModule's relay, which the phone reads and answers), words
 * and the lesson score. Content: stubs/server/data/legacy.json ("legacy_sorts", "legacy_stories",
 * "legacy_words", "player_ads", "quit_ads", "purchase_ads").
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class LegacyModule implements Module {
    /** Collected sort ids per user id, in the order collected. */
    final Map<String, Set<Long>> collections = new HashMap<>();

    @Override
    public Object call(Api api, String path, Map<String, String> p, JsonObject user) {
        return null;
    }

    @Override
    public Object old(Api api, String command, Map<String, String> p, JsonObject u) {
        Content c = api.state.content;
        switch (command) {
            case "touristMode_v3": {
                JsonObject o = Api.ok();
                o.add("baseinfo", api.abs(oldUser(api.state.guest(p.getOrDefault("deviceid", "")))));
                o.add("childrenlist", new JsonArray());
                return o;
            }
            case "getUserInfo_v3":
            case "getStuInfo_v2": {
                if (u == null) {
                    return Api.fail(2, "请重新登录");
                }
                JsonObject o = Api.ok();
                o.add("baseinfo", api.abs(oldUser(u)));
                o.add("stuinfo", api.abs(oldUser(u)));
                return o;
            }
            case "modifyStuClientid_v2":
                if (u == null) {
                    return Api.fail(2, "请重新登录");
                }
                api.state.bindClient(u.get("id").getAsString(), p.getOrDefault("clientid", ""));
                return Api.ok();
            case "getStoryInfo_v3": {
                JsonElement s = c.object("legacy_stories").get(String.valueOf(Api.parseInt(p.get("sceneid"))));
                if (s == null) {
                    return Api.fail(3, "没有这个故事");
                }
                JsonObject o = Api.ok();
                JsonObject story = s.getAsJsonObject().deepCopy();
                JsonElement lessons = story.remove("lessonlist");
                JsonElement subtitles = story.remove("subtitlelist");
                o.add("storyinfo", api.abs(story));
                if (lessons != null && u != null) {
                    // This user's best lesson scores (setStuScore_v3).
                    JsonObject mine = Progress.scene(api.state, u.get("id").getAsString(), story.get("sceneid").getAsString());
                    synchronized (api.state) {
                        for (JsonElement l : lessons.getAsJsonArray()) {
                            JsonElement best = mine.get("score_" + l.getAsJsonObject().get("lessonid").getAsString());
                            if (best != null) {
                                l.getAsJsonObject().addProperty("score", best.getAsFloat());
                            }
                        }
                    }
                }
                o.add("lessonlist", api.abs(lessons == null ? new JsonArray() : lessons));
                o.add("subtitlelist", api.abs(subtitles == null ? new JsonArray() : subtitles));
                return o;
            }
            case "getTvImg_V5": {
                JsonObject o = Api.ok();
                o.addProperty("img", api.base + "files/story_side.png");
                return o;
            }
            case "primaryenglish/peBootAd/getPalyerAdList":
            case "primaryenglish/peBootAd/getTvQuitAdList": {
                JsonObject o = Api.ok();
                o.add("data", api.abs(c.array(command.endsWith("getPalyerAdList") ? "player_ads" : "quit_ads")));
                return o;
            }
            case "getTVBannerAdList_v5":
            case "getTVPurcharseAdList_v5": {
                JsonObject o = Api.ok();
                o.add("list", api.abs(c.array(command.startsWith("getTVBanner") ? "banners" : "purchase_ads")));
                return o;
            }
            case "getSortListByTv_v3":
                return sortList(api, all(c), p);
            case "getSearchSortListByTv_v3": {
                String key = p.getOrDefault("keyword", "").trim().toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonElement e : all(c)) {
                    if (!key.isEmpty() && e.getAsJsonObject().get("title").getAsString().toLowerCase().contains(key)) {
                        found.add(e);
                    }
                }
                return sortList(api, found, p);
            }
            case "getRandSortListByTv_v3": {
                long id = (long) Api.parseInt(p.get("sortid"));
                JsonArray others = new JsonArray();
                for (JsonElement e : all(c)) {
                    if (e.getAsJsonObject().get("sortid").getAsLong() != id) {
                        others.add(e);
                    }
                }
                return sortList(api, others, p);
            }
            case "getSortInfoByTv_v3": {
                JsonObject s = sort(c, (long) Api.parseInt(p.get("sortid")));
                if (s == null) {
                    return Api.fail(3, "没有这个系列");
                }
                JsonObject info = brief(api, s);
                info.addProperty("iscollcet", u != null && collected(u).contains(s.get("sortid").getAsLong()) ? 1 : 0);
                info.addProperty("wishcount", 0);
                JsonObject o = Api.ok();
                o.add("sortinfo", info);
                return o;
            }
            case "collectSortByUserid_v3":
            case "uncollectSortByUserid_v3": {
                if (u == null) {
                    return Api.fail(2, "请重新登录");
                }
                long id = (long) Api.parseInt(p.get("sortid"));
                if (sort(c, id) == null) {
                    return Api.fail(3, "没有这个系列");
                }
                synchronized (this) {
                    if (command.startsWith("collect")) {
                        collected(u).add(id);
                    } else {
                        collected(u).remove(id);
                    }
                }
                return Api.ok();
            }
            case "getCollectSortList_v3": {
                if (u == null) {
                    return Api.fail(2, "请重新登录");
                }
                JsonArray mine = new JsonArray();
                synchronized (this) {
                    for (Long id : collected(u)) {
                        mine.add(sort(c, id));
                    }
                }
                return sortList(api, mine, p);
            }
            case "bindStuByTv_v3": {
                // The TV binds the phone whose user has this showid: the same binding as the
                // phone's own bindTv, so the relay carries the TV's requests to that phone.
                if (u == null) {
                    return Api.fail(2, "请重新登录");
                }
                JsonObject phone = null;
                synchronized (api.state) {
                    for (JsonObject x : api.state.users.values()) {
                        if (x != u && x.has("showid") && x.get("showid").getAsString().equals(p.getOrDefault("showid", ""))) {
                            phone = x;
                        }
                    }
                }
                if (phone == null) {
                    return Api.fail(1, "没有这个用户");
                }
                Map<String, String> q = new HashMap<>();
                q.put("tvuserid", u.get("id").getAsString());
                return relay(api, "bindTv", q, phone);
            }
            case "tvCallPhone_v4":
                return u == null ? Api.fail(2, "请重新登录") : relay(api, "tvCallPhone", p, u);
            case "sendPhoneSoundRecord_v3":
                return u == null ? Api.fail(2, "请重新登录") : relay(api, "tvCallPhoneRecord", p, u);
            case "setStuScore_v3":
                // Signed as the queued setStuScore_v2 is, and stored the same way.
                return api.old("setStuScore_v2", p);
            case "getWordsTranslation": {
                JsonArray list = new JsonArray();
                for (String w : p.getOrDefault("words", "").split(",")) {
                    String key = w.trim().toLowerCase();
                    JsonElement m = c.object("legacy_words").get(key);
                    if (m == null) {
                        m = c.object("words").get(key);
                    }
                    if (m != null) {
                        list.add(api.abs(m));
                    }
                }
                JsonObject o = Api.ok();
                o.add("wordslist", list);
                return o;
            }
            default:
                return null;
        }
    }

    /** Hands a TV-phone command to PhoneModule's relay, which holds the bindings and the phone's queue. */
    static Object relay(Api api, String path, Map<String, String> p, JsonObject user) {
        for (Module m : api.modules) {
            if (m instanceof PhoneModule) {
                return m.call(api, path, p, user);
            }
        }
        return null;
    }

    synchronized Set<Long> collected(JsonObject u) {
        return collections.computeIfAbsent(u.get("id").getAsString(), k -> new LinkedHashSet<>());
    }

    /** The old stack's user (HDUserModel): the same guest as the new stack's, signed with its TV token. */
    static JsonObject oldUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", Long.parseLong(u.get("id").getAsString()));
        o.addProperty("id", u.get("id").getAsString());
        o.addProperty("token", u.get("token_tv").getAsString());
        o.addProperty("name", u.get("name").getAsString());
        o.addProperty("studentname", u.get("name").getAsString());
        o.addProperty("phone", u.get("phone").getAsString());
        o.addProperty("money", u.get("money").getAsInt());
        o.addProperty("viplevel", u.get("viplevel").getAsInt());
        o.addProperty("payendtime", u.get("payendtime").getAsString());
        o.addProperty("showid", u.get("showid").getAsString());
        o.addProperty("istourist", u.has("phone") && !u.get("phone").getAsString().isEmpty() ? 0 : 1);
        o.addProperty("logincount", u.get("logincount").getAsInt());
        return o;
    }

    static JsonArray all(Content c) {
        return c.array("legacy_sorts");
    }

    static JsonObject sort(Content c, long id) {
        for (JsonElement e : all(c)) {
            if (e.getAsJsonObject().get("sortid").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A sort as SceneCategoryModel / SortInfoModel read it, its scenes in full. */
    static JsonObject brief(Api api, JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("scenes");
        JsonArray scenes = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("scenes")) {
            JsonElement st = api.state.content.object("legacy_stories").get(id.getAsString());
            if (st != null) {
                JsonObject x = st.getAsJsonObject().deepCopy();
                x.remove("lessonlist");
                x.remove("subtitlelist");
                x.addProperty("sortid", s.get("sortid").getAsLong());
                scenes.add(x);
            }
        }
        o.add("scenelist", scenes);
        return api.abs(o).getAsJsonObject();
    }

    /** One page (nowpage from 1, onepagecount) of sorts under "sortlist". */
    static JsonObject sortList(Api api, JsonArray sorts, Map<String, String> p) {
        int page = Math.max(1, Api.parseInt(p.get("nowpage")));
        int size = Api.parseInt(p.get("onepagecount"));
        if (size <= 0) {
            size = 200;
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < sorts.size() && i < page * size; i++) {
            out.add(brief(api, sorts.get(i).getAsJsonObject()));
        }
        JsonObject o = Api.ok();
        o.add("sortlist", out);
        return o;
    }
}
