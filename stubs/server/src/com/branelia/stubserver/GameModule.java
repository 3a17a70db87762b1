/*
 * Part of the content server stand-in: the story games (the game tab's list, the picture-choose
 * questions, word translations for the think-link pages, the stars of a won game). Game data per scene is in data/games.json;
 * maze files are served by Files from its "files" object.
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class GameModule implements Module {
    @Override
    public Object call(Api api, String path, Map<String, String> p, JsonObject user) {
        switch (path) {
            case "getSceneGameList_v6": {
                JsonElement g = api.state.content.object("games").get(p.getOrDefault("sceneid", ""));
                if (g == null) {
                    return Api.fail(1, "没有游戏");
                }
                JsonObject o = Api.ok();
                for (Map.Entry<String, JsonElement> e : api.abs(g).getAsJsonObject().entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                return o;
            }
            case "getChooseGameDetail_v6": {
                String id = p.getOrDefault("chooseid", "");
                JsonElement c = api.state.content.object("choose").get(id);
                if (c == null) {
                    return Api.fail(1, "没有题目");
                }
                JsonObject o = Api.ok();
                o.addProperty("chooseid", id);
                o.add("data", api.abs(c));
                return o;
            }
            case "getWordsTranslation_v6": {
                JsonObject words = api.state.content.object("words");
                JsonArray list = new JsonArray();
                for (String w : p.getOrDefault("words", "").split(",")) {
                    JsonElement m = words.get(w.trim().toLowerCase());
                    if (m != null) {
                        list.add(api.abs(m));
                    }
                }
                JsonObject o = Api.ok();
                o.add("wordslist", list);
                return o;
            }
            case "addGrowcount": {
                // "04" is a won game's; the story steps' and word cards' types are StudyModule's.
                if (!"04".equals(p.get("type"))) {
                    return null;
                }
                String sceneid = p.getOrDefault("sceneid", "");
                JsonElement g = api.state.content.object("games").get(sceneid);
                if (g == null) {
                    return Api.fail(1, "参数错误");
                }
                // A game's first win earns the 2 stars its star dialog announces. The app asks once
                // per game (its own pref) without naming it, so a story's games earn them once each.
                int games = 0;
                for (Map.Entry<String, JsonElement> e : g.getAsJsonObject().entrySet()) {
                    games += e.getValue().getAsJsonArray().size();
                }
                int gained = 0;
                synchronized (api.state) {
                    JsonObject progress = Progress.scene(api.state, user.get("id").getAsString(), sceneid);
                    int won = progress.has("grow_games") ? progress.get("grow_games").getAsInt() : 0;
                    if (won < games) {
                        progress.addProperty("grow_games", won + 1);
                        gained = 2;
                        user.addProperty("growcount", user.get("growcount").getAsInt() + gained);
                    }
                }
                RecordModule.record(api.state, user.get("id").getAsString(), null, sceneid, null, "游戏", 0f, 0, 0, 0);
                JsonObject o = Api.ok();
                o.addProperty("growCount", gained);
                o.addProperty("totalCount", user.get("growcount").getAsInt());
                return o;
            }
            default:
                return null;
        }
    }

    @Override
    public Object old(Api api, String command, Map<String, String> p, JsonObject user) {
        return null;
    }
}
