/*
 * Part of the content server stand-in: reading a story aloud and its word cards. setStuScore stores
 * a lesson's score (the best one stays) and its sentence scores, passes the speak step, gives a
 * star the first time a lesson is scored and records the sentences and words read; getSceneWords_v6
 * lists a story's word cards (data/speak.json "sceneWords"). The phone's side of the recording is PhoneModule.
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class SpeakModule implements Module {
    @Override
    public Object call(Api api, String path, Map<String, String> p, JsonObject u) {
        switch (path) {
            case "getSceneWords_v6": {
                JsonElement words = api.state.content.object("sceneWords").get(p.getOrDefault("sceneid", ""));
                JsonObject o = Api.ok();
                o.add("list", words == null ? new JsonArray() : api.abs(words));
                return o;
            }
            case "setStuScore":
                return setStuScore(api, u, p.getOrDefault("sceneid", ""), p.getOrDefault("lessonid", ""),
                        p.get("score"), p.getOrDefault("sentencescore", ""));
            default:
                return null;
        }
    }

    /** The lesson must be one of the scene's; the score 0..10. */
    static Object setStuScore(Api api, JsonObject u, String sceneid, String lessonid, String scoreText, String sentences) {
        State state = api.state;
        JsonObject scene = state.content.scene(sceneid);
        String title = null;
        if (scene != null) {
            for (JsonElement l : scene.getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("lessonid").getAsString().equals(lessonid)) {
                    title = l.getAsJsonObject().get("title").getAsString();
                }
            }
        }
        float score;
        try {
            score = Float.parseFloat(scoreText);
        } catch (RuntimeException e) {
            score = -1;
        }
        if (title == null || score < 0 || score > 10) {
            return Api.fail(1, "参数错误");
        }
        int gained = 0;
        JsonObject progress = Progress.scene(state, u.get("id").getAsString(), sceneid);
        synchronized (state) {
            progress.addProperty("speak", 1);
            String key = "score_" + lessonid;
            if (!progress.has(key) || progress.get(key).getAsFloat() < score) {
                progress.addProperty(key, score);
            }
            if (!progress.has("score") || progress.get("score").getAsFloat() < score) {
                progress.addProperty("score", score);
            }
            JsonArray read = sentenceScores(sentences);
            progress.add("sentences_" + lessonid, read);
            int words = 0;
            for (JsonElement x : read) {
                words += x.getAsJsonObject().get("subtitle").getAsString().trim().split("\\s+").length;
            }
            RecordModule.record(state, u.get("id").getAsString(), null, sceneid, null, title, score, words, read.size(), 0);
            if (!progress.has("grow_speak_" + lessonid)) {
                progress.addProperty("grow_speak_" + lessonid, 1);
                gained = 1;
                u.addProperty("growcount", u.get("growcount").getAsInt() + gained);
            }
        }
        JsonObject o = Api.ok();
        o.addProperty("speakStatus", progress.get("speak").getAsInt());
        o.addProperty("growCount", gained);
        return o;
    }

    /** "Hi|8.5_Bye|7.0" → [{"subtitle":"Hi","score":8.5}, ...]; an entry without a number is left out. */
    static JsonArray sentenceScores(String text) {
        JsonArray a = new JsonArray();
        for (String s : text.split("_")) {
            int bar = s.lastIndexOf('|');
            if (bar <= 0) {
                continue;
            }
            try {
                JsonObject x = new JsonObject();
                x.addProperty("score", Float.parseFloat(s.substring(bar + 1)));
                x.addProperty("subtitle", s.substring(0, bar));
                a.add(x);
            } catch (NumberFormatException e) {
                // not a score
            }
        }
        return a;
    }

    @Override
    public Object old(Api api, String command, Map<String, String> p, JsonObject user) {
        return null;
    }
}
