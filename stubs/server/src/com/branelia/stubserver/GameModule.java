/*
 * Part of the content server stand-in: the story games (the game tab's list, the picture-choose
 * questions, word translations for the think-link pages, the star of a won game). Game data per scene is in data/games.json;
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
                // one star per call; the app asks once per won game (its own pref) and per step
                int total = user.get("growcount").getAsInt() + 1;
                user.addProperty("growcount", total);
                JsonObject o = Api.ok();
                o.addProperty("growcount", 1);
                o.addProperty("totalCount", total);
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
