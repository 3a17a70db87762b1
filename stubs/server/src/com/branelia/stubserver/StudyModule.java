/*
 * Part of the content server stand-in: a level's stories, a story's video, captions and song, and the
 * study steps (watch "01", listen "02", speak, play "04") with their stars, reading records, medals and
 * the level badge.
 * Content from stubs/server/data/study.json; progress per user in State through Progress.scene.
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class StudyModule implements Module {
    /** The step field of Progress.scene that a pass type sets, and the step it needs first. */
    static final String[] STEPS = {"watch", "listen", "speak", "play"};

    static String stepOf(String type) {
        switch (type == null ? "" : type) {
            case "01": return "watch";
            case "02": return "listen";
            case "03": return "speak";
            case "04": return "play";
            default: return null;
        }
    }

    /** A step may be passed once the step before it is (watch is always open). */
    static boolean stepOpen(JsonObject progress, String step) {
        for (int i = 1; i < STEPS.length; i++) {
            if (STEPS[i].equals(step)) {
                return progress.get(STEPS[i - 1]).getAsInt() > 0;
            }
        }
        return true;
    }

    /** Stars a step gives the first time: watch, listen and word cards 1 (a won game's are GameModule's). */
    static int starsFor(String type) {
        switch (type == null ? "" : type) {
            case "01": case "02": case "06": return 1;
            default: return 0;
        }
    }

    /** The reading record of a step done: the video's or the song's minutes, or the word cards read. */
    static void record(State state, String uid, String sceneid, String type) {
        JsonObject c = state.content.scene(sceneid);
        JsonObject song = c.getAsJsonObject("song");
        JsonElement words = state.content.object("sceneWords").get(sceneid);
        if ("01".equals(type)) {
            RecordModule.record(state, uid, null, sceneid, null, "看动画", 0f, 0, 0, (c.get("duration").getAsInt() + 59) / 60);
        } else if ("02".equals(type)) {
            RecordModule.record(state, uid, null, sceneid, null, song.get("title").getAsString(), 0f, 0, 0, (song.get("duration").getAsInt() + 59) / 60);
        } else {
            RecordModule.record(state, uid, null, sceneid, null, "单词卡", 0f, words == null ? 0 : words.getAsJsonArray().size(), 0, 0);
        }
    }

    /** The level a scene belongs to, or null. */
    static JsonObject levelOf(State state, String sceneid) {
        for (JsonElement r : state.content.array("rows")) {
            for (JsonElement l : r.getAsJsonObject().getAsJsonArray("levels")) {
                for (JsonElement s : l.getAsJsonObject().getAsJsonArray("scenes")) {
                    if (s.getAsString().equals(sceneid)) {
                        return l.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Whether the map shows the level open for this user (Progress.map's rule). */
    static boolean levelOpen(State state, JsonObject u, String llevelid) {
        for (JsonElement row : Progress.map(state, u)) {
            for (JsonElement p : row.getAsJsonObject().getAsJsonArray("llevellist")) {
                if (p.getAsJsonObject().get("llevelid").getAsString().equals(llevelid)) {
                    return p.getAsJsonObject().get("lock").getAsInt() > 0;
                }
            }
        }
        return false;
    }

    /** A scene is open when its level is, and it is the level's first or the one before it is passed. */
    static boolean sceneOpen(State state, JsonObject u, String sceneid) {
        JsonObject level = levelOf(state, sceneid);
        if (level == null || !levelOpen(state, u, level.get("llevelid").getAsString())) {
            return false;
        }
        String uid = u.get("id").getAsString();
        String previous = null;
        for (JsonElement s : level.getAsJsonArray("scenes")) {
            if (s.getAsString().equals(sceneid)) {
                return previous == null || Progress.scenePassed(state, uid, previous);
            }
            previous = s.getAsString();
        }
        return false;
    }

    /** The scene as HDSceneInfoModel reads it, with this user's steps, pass, medal and lock. */
    static JsonObject sceneInfo(Api api, JsonObject u, String sceneid) {
        State state = api.state;
        JsonObject c = state.content.scene(sceneid);
        JsonObject p = Progress.scene(state, u.get("id").getAsString(), sceneid);
        JsonObject o = new JsonObject();
        o.addProperty("sceneid", Integer.parseInt(sceneid));
        for (String k : new String[]{"title", "content", "coverpath", "videourl", "duration", "hasEnglishSubtitle"}) {
            o.add(k, c.get(k));
        }
        JsonObject level = levelOf(state, sceneid);
        if (level != null) {
            o.add("llevelid", level.get("llevelid"));
        }
        o.addProperty("watch_status", p.get("watch").getAsInt());
        o.addProperty("listen_status", p.get("listen").getAsInt());
        o.addProperty("speak_status", p.get("speak").getAsInt());
        o.addProperty("play_status", p.get("play").getAsInt());
        o.addProperty("pass_status", Progress.scenePassed(state, u.get("id").getAsString(), sceneid) ? 1 : 0);
        o.addProperty("medal", p.has("medal") ? p.get("medal").getAsInt() : 0);
        o.addProperty("score", p.has("score") ? p.get("score").getAsFloat() : 0f);
        o.addProperty("level_lock", sceneOpen(state, u, sceneid) ? 1 : 0);
        o.addProperty("money", 0);
        return (JsonObject) api.abs(o);
    }

    /** The medal a passed story earns from its best speaking score: 1 gold (8+), 2 silver (6+), 3 copper. */
    static int medalFor(JsonObject progress) {
        float score = progress.has("score") ? progress.get("score").getAsFloat() : 0f;
        return score >= 8 ? 1 : score >= 6 ? 2 : 3;
    }

    @Override
    public Object call(Api api, String path, Map<String, String> p, JsonObject u) {
        State state = api.state;
        String uid = u.get("id").getAsString();
        switch (path) {
            case "getNewHomepageMapTwoList_v6": {
                JsonObject level = state.content.level(p.getOrDefault("llevelid", ""));
                if (level == null) {
                    return Api.fail(1, "没有这个关卡");
                }
                JsonArray list = new JsonArray();
                int finished = 0;
                for (JsonElement s : level.getAsJsonArray("scenes")) {
                    if (state.content.scene(s.getAsString()) == null) {
                        continue;
                    }
                    JsonObject info = sceneInfo(api, u, s.getAsString());
                    finished += info.get("pass_status").getAsInt();
                    list.add(info);
                }
                JsonObject o = Api.ok();
                o.add("scenelist", list);
                o.addProperty("totalcount", list.size());
                o.addProperty("finishcount", finished);
                JsonObject medal = state.content.object("levelMedals").getAsJsonObject(level.get("llevelid").getAsString());
                if (medal != null) {
                    o.add("hzpic", api.abs(medal.get("hzpic")));
                    o.add("nomp3", api.abs(medal.get("nomp3")));
                }
                return o;
            }
            case "getStoryInfo": {
                String sceneid = p.getOrDefault("sceneid", "");
                JsonObject c = state.content.scene(sceneid);
                if (c == null) {
                    return Api.fail(1, "没有这个故事");
                }
                JsonObject o = Api.ok();
                o.add("sceneinfo", sceneInfo(api, u, sceneid));
                JsonArray lessons = new JsonArray();
                for (JsonElement l : c.getAsJsonArray("lessons")) {
                    JsonObject x = l.getAsJsonObject().deepCopy();
                    JsonObject scores = Progress.scene(state, uid, sceneid);
                    String key = "score_" + x.get("lessonid").getAsString();
                    x.addProperty("score", scores.has(key) ? scores.get(key).getAsFloat() : 0f);
                    lessons.add(x);
                }
                o.add("lessonlist", api.abs(lessons));
                o.add("subtitlelist", api.abs(c.get("captions")));
                JsonObject song = c.getAsJsonObject("song").deepCopy();
                // The lyrics come from getSongZimuList_v6, as ListenFragment asks for them.
                song.remove("lyrics");
                o.add("peSong", api.abs(song));
                return o;
            }
            case "getSongZimuList_v6": {
                String songid = p.getOrDefault("songid", "");
                for (Map.Entry<String, JsonElement> e : state.content.object("scenes").entrySet()) {
                    JsonObject song = e.getValue().getAsJsonObject().getAsJsonObject("song");
                    if (song != null && song.get("songid").getAsString().equals(songid)) {
                        JsonObject o = Api.ok();
                        o.add("list", song.get("lyrics"));
                        return o;
                    }
                }
                JsonObject o = Api.ok();
                o.add("list", new JsonArray());
                return o;
            }
            case "updateScenePassStatus":
                return updatePass(api, u, p.getOrDefault("sceneid", ""), p.get("type"));
            case "addGrowcount":
                return addGrowcount(api, u, p.getOrDefault("sceneid", ""), p.get("type"));
            default:
                return null;
        }
    }

    static Object updatePass(Api api, JsonObject u, String sceneid, String type) {
        State state = api.state;
        String uid = u.get("id").getAsString();
        String step = stepOf(type);
        if (state.content.scene(sceneid) == null || step == null) {
            return Api.fail(1, "参数错误");
        }
        if (!sceneOpen(state, u, sceneid)) {
            return Api.fail(1, "故事未解锁");
        }
        JsonObject o = Api.ok();
        JsonArray medals = new JsonArray();
        synchronized (state) {
            JsonObject progress = Progress.scene(state, uid, sceneid);
            if (!stepOpen(progress, step)) {
                return Api.fail(1, "请先完成上一步");
            }
            JsonObject level = levelOf(state, sceneid);
            boolean levelWasPassed = Progress.levelPassed(state, uid, level);
            boolean wasPassed = Progress.scenePassed(state, uid, sceneid);
            progress.addProperty(step, 1);
            if (!wasPassed && Progress.scenePassed(state, uid, sceneid)) {
                progress.addProperty("medal", medalFor(progress));
                int passedStories = 0;
                for (JsonObject s : state.scenes.get(uid).values()) {
                    passedStories += s.get("watch").getAsInt() > 0 && s.get("listen").getAsInt() > 0
                            && s.get("speak").getAsInt() > 0 && s.get("play").getAsInt() > 0 ? 1 : 0;
                }
                for (JsonElement m : state.content.array("storyMedals")) {
                    if (m.getAsJsonObject().get("after").getAsInt() == passedStories) {
                        medals.add(api.abs(m));
                    }
                }
            }
            if (!levelWasPassed && Progress.levelPassed(state, uid, level)) {
                JsonObject medal = state.content.object("levelMedals").getAsJsonObject(level.get("llevelid").getAsString());
                if (medal != null) {
                    o.add("hzpic", api.abs(medal.get("hzpic")));
                }
            }
        }
        o.addProperty("totalCount", u.get("growcount").getAsInt());
        o.add("medals", medals);
        return o;
    }

    static Object addGrowcount(Api api, JsonObject u, String sceneid, String type) {
        State state = api.state;
        int stars = starsFor(type);
        if (state.content.scene(sceneid) == null || stars == 0) {
            return Api.fail(1, "参数错误");
        }
        int gained = 0;
        synchronized (state) {
            JsonObject progress = Progress.scene(state, u.get("id").getAsString(), sceneid);
            String key = "grow_" + type;
            // Stars come once per story and step, and only for a step that was passed.
            String step = stepOf(type);
            boolean done = step == null || progress.get(step).getAsInt() > 0;
            if (done && !progress.has(key)) {
                progress.addProperty(key, stars);
                gained = stars;
                u.addProperty("growcount", u.get("growcount").getAsInt() + stars);
            }
            if (done) {
                record(state, u.get("id").getAsString(), sceneid, type);
            }
        }
        JsonObject o = Api.ok();
        o.addProperty("growCount", gained);
        o.addProperty("totalCount", u.get("growcount").getAsInt());
        return o;
    }

    @Override
    public Object old(Api api, String command, Map<String, String> p, JsonObject user) {
        return null;
    }
}
