/*
 * Part of the content server stand-in: medals, reading records and rankings, all worked out from
 * State (the users, their study records and scene progress). Medal definitions live in
 * data/records.json; other areas record study through RecordModule.record(...).
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class RecordModule implements Module {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Records a piece of study by a user on a day ("yyyyMMdd"; null = today): the scene and lesson
     * studied, the read-aloud score (0-10; 0 when nothing was read aloud), words and sentences
     * read and minutes spent. Reading records, medals and the rankings follow from these.
     */
    public static void record(State state, String uid, String day, String sceneid, String sceneTitle,
                              String lessonTitle, float score, int words, int sentences, int minutes) {
        JsonObject r = new JsonObject();
        r.addProperty("day", day == null ? LocalDate.now().format(DAY) : day);
        r.addProperty("sceneid", sceneid);
        JsonObject scene = sceneid == null ? null : state.content.scene(sceneid);
        if (sceneTitle == null && scene != null) {
            for (String k : new String[]{"scenetitle", "title", "name"}) {
                if (scene.has(k)) {
                    sceneTitle = scene.get(k).getAsString();
                    break;
                }
            }
        }
        r.addProperty("scenetitle", sceneTitle == null ? String.valueOf(sceneid) : sceneTitle);
        r.addProperty("lessontitle", lessonTitle == null ? "" : lessonTitle);
        r.addProperty("score", score);
        r.addProperty("wordcount", words);
        r.addProperty("sentencecount", sentences);
        r.addProperty("timecount", minutes);
        synchronized (state) {
            state.records.computeIfAbsent(uid, k -> new ArrayList<>()).add(r);
        }
    }

    public static List<JsonObject> recordsFor(State state, String uid) {
        return records(state, uid);
    }

    static List<JsonObject> records(State state, String uid) {
        synchronized (state) {
            return new ArrayList<>(state.records.getOrDefault(uid, new ArrayList<>()));
        }
    }

    /** The distinct days ("yyyyMMdd") on which a user studied, in order. */
    static TreeSet<String> studyDays(State state, String uid) {
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject r : records(state, uid)) {
            days.add(r.get("day").getAsString());
        }
        return days;
    }

    /** Works = records read aloud (score above 0). */
    static int works(State state, String uid) {
        int n = 0;
        for (JsonObject r : records(state, uid)) {
            if (r.get("score").getAsFloat() > 0) {
                n++;
            }
        }
        return n;
    }

    /** Whether a user has earned a festival or honour medal by its rule. */
    static boolean earned(State state, JsonObject u, JsonObject medal) {
        String uid = u.get("id").getAsString();
        String rule = medal.get("rule").getAsString();
        int count = medal.has("count") ? medal.get("count").getAsInt() : 0;
        switch (rule) {
            case "days":
                return studyDays(state, uid).size() >= count;
            case "stars":
                return u.get("growcount").getAsInt() >= count;
            case "works":
                return works(state, uid) >= count;
            case "festival": {
                String from = medal.get("from").getAsString(), to = medal.get("to").getAsString();
                for (String d : studyDays(state, uid)) {
                    String md = d.substring(4);
                    if (md.compareTo(from) >= 0 && md.compareTo(to) <= 0) {
                        return true;
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }

    /** Counts of earned medals by grade: gold, silver, bronze (an achievement medal counts as gold). */
    static int[] medalCounts(State state, JsonObject u) {
        if (!state.records.containsKey(u.get("id").getAsString()) && u.has("goldmedal")) {
            // The made-up users of home.json carry their counts.
            return new int[]{u.get("goldmedal").getAsInt(), u.get("silvermedal").getAsInt(), u.get("bronzemedal").getAsInt()};
        }
        int[] c = new int[3];
        for (JsonElement e : state.content.array("medals")) {
            JsonObject m = e.getAsJsonObject();
            if (earned(state, u, m)) {
                String g = m.get("grade").getAsString();
                c["gold".equals(g) ? 0 : "silver".equals(g) ? 1 : 2]++;
            }
        }
        String uid = u.get("id").getAsString();
        for (JsonElement re : state.content.array("rows")) {
            for (JsonElement le : re.getAsJsonObject().getAsJsonArray("levels")) {
                if (Progress.levelPassed(state, uid, le.getAsJsonObject())) {
                    c[0]++;
                }
            }
        }
        return c;
    }

    static int intOf(JsonObject u, String key) {
        return u.has(key) ? u.get(key).getAsInt() : 0;
    }

    /** A user's row in the form HDRankModel reads (rank left for the caller). */
    static JsonObject rankRow(State state, JsonObject u) {
        String uid = u.get("id").getAsString();
        boolean madeUp = !u.has("token_tv");
        JsonObject o = new JsonObject();
        o.addProperty("userid", uid);
        for (String k : new String[]{"name", "sex", "photo"}) {
            o.add(k, u.get(k));
        }
        o.addProperty("viplevel", intOf(u, "viplevel"));
        int grow = intOf(u, "growcount");
        o.addProperty("growcount", grow);
        o.addProperty("money", String.valueOf(intOf(u, "money")));
        int[] medals = medalCounts(state, u);
        o.addProperty("goldmedal", String.valueOf(medals[0]));
        o.addProperty("silvermedal", String.valueOf(medals[1]));
        o.addProperty("bronzemedal", String.valueOf(medals[2]));
        o.addProperty("pubcount", String.valueOf(madeUp ? intOf(u, "pubcount") : works(state, uid)));
        o.addProperty("learncount", String.valueOf(madeUp ? intOf(u, "logincount") : studyDays(state, uid).size()));
        JsonObject m = state.military(grow);
        if (m != null) {
            o.add("coverpath", m.get("coverpath"));
            o.add("title", m.get("title"));
        }
        return o;
    }

    /** The key that orders a ranking of this type (1 medals, 2 works, 3 endurance, 4 military). */
    static long score(JsonObject row, int type) {
        switch (type) {
            case 1:
                return Long.parseLong(row.get("goldmedal").getAsString()) * 1000000L
                        + Long.parseLong(row.get("silvermedal").getAsString()) * 1000L
                        + Long.parseLong(row.get("bronzemedal").getAsString());
            case 2:
                return Long.parseLong(row.get("pubcount").getAsString());
            case 3:
                return Long.parseLong(row.get("learncount").getAsString());
            default:
                return row.get("growcount").getAsLong();
        }
    }

    /** Every user ranked for a type, best first (ties by user id), each with its 1-based rank. */
    public static List<JsonObject> ranking(State state, int type) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (state) {
            for (JsonObject u : state.users.values()) {
                rows.add(rankRow(state, u));
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> -score(r, type))
                .thenComparing(r -> r.get("userid").getAsString()));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
        }
        return rows;
    }

    static JsonObject rankList(Api api, State state, JsonObject u, int type, int page, int size) {
        List<JsonObject> all = ranking(state, type);
        JsonArray ranks = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            ranks.add(api.abs(all.get(i)));
        }
        JsonObject o = Api.ok();
        o.add("ranks", ranks);
        for (JsonObject r : all) {
            if (r.get("userid").getAsString().equals(u.get("id").getAsString())) {
                o.add("myrank", api.abs(r));
            }
        }
        return o;
    }

    static JsonObject medalList(Api api, State state, JsonObject u, int type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.content.array("medals")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("type").getAsInt() != type) {
                continue;
            }
            String id = m.get("id").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("name", m.get("name"));
            o.addProperty("typeid", String.valueOf(type));
            o.addProperty("medal_type", String.valueOf(type));
            o.addProperty("getflag", earned(state, u, m) ? "1" : "0");
            o.addProperty("image_url1", "files/medal_" + id + "_no.png");
            o.addProperty("image_url2", "files/medal_" + id + ".png");
            o.addProperty("sound_url1", "files/medal_" + id + "_no.mp3");
            o.addProperty("sound_url2", "files/medal_" + id + ".mp3");
            o.add("click_flag", m.has("click_flag") ? m.get("click_flag") : null);
            o.add("click_url", m.has("click_url") ? m.get("click_url") : null);
            list.add(o);
        }
        JsonObject o = Api.ok();
        o.add("list", api.abs(list));
        return o;
    }

    /** One achievement medal per level of the home map, owned once the level is passed. */
    static JsonObject achieveList(Api api, State state, JsonObject u) {
        JsonArray list = new JsonArray();
        String uid = u.get("id").getAsString();
        for (JsonElement re : state.content.array("rows")) {
            JsonObject row = re.getAsJsonObject();
            for (JsonElement le : row.getAsJsonArray("levels")) {
                JsonObject l = le.getAsJsonObject();
                String id = l.get("llevelid").getAsString();
                JsonObject o = new JsonObject();
                o.add("typeid", row.get("typeid"));
                o.addProperty("llevelid", id);
                o.addProperty("pass", Progress.levelPassed(state, uid, l) ? 1 : 0);
                o.addProperty("nopic", "files/xunzhang_" + id + ".png");
                o.addProperty("nomp3", "files/xunzhang_" + id + ".mp3");
                o.addProperty("url", "");
                list.add(o);
            }
        }
        JsonObject o = Api.ok();
        o.add("passlist", api.abs(list));
        return o;
    }

    static JsonObject dayTotals(String day, List<JsonObject> recs) {
        JsonObject d = new JsonObject();
        d.addProperty("day", day);
        int t = 0, s = 0, w = 0;
        for (JsonObject r : recs) {
            t += r.get("timecount").getAsInt();
            s += r.get("sentencecount").getAsInt();
            w += r.get("wordcount").getAsInt();
        }
        d.addProperty("timecount", t);
        d.addProperty("sentencecount", s);
        d.addProperty("wordcount", w);
        d.addProperty("lessoncount", recs.size());
        return d;
    }

    /**
     * A month's calendar: the days studied with their totals, the month's totals, and the browse
     * range: "month" = this month (the latest), "minmonth" = the first month studied.
     */
    static JsonObject monthList(State state, JsonObject u, String month) {
        String uid = u.get("id").getAsString();
        String now = LocalDate.now().format(DAY).substring(0, 6);
        TreeMap<String, List<JsonObject>> byDay = new TreeMap<>();
        String first = now;
        for (JsonObject r : records(state, uid)) {
            String day = r.get("day").getAsString();
            if (day.substring(0, 6).compareTo(first) < 0) {
                first = day.substring(0, 6);
            }
            if (month != null && day.startsWith(month)) {
                byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(r);
            }
        }
        JsonArray days = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            days.add(dayTotals(e.getKey(), e.getValue()));
            all.addAll(e.getValue());
        }
        JsonObject total = dayTotals(month, all);
        JsonObject o = Api.ok();
        o.addProperty("month", now);
        o.addProperty("minmonth", first);
        for (String k : new String[]{"timecount", "sentencecount", "wordcount"}) {
            o.add(k, total.get(k));
        }
        o.addProperty("endurancecount", studyDays(state, uid).size());
        o.add("datelist", days);
        return o;
    }

    static JsonObject dayList(State state, JsonObject u, String day) {
        JsonArray list = new JsonArray();
        for (JsonObject r : records(state, u.get("id").getAsString())) {
            if (r.get("day").getAsString().equals(day)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"sceneid", "scenetitle", "lessontitle", "score"}) {
                    o.add(k, r.get(k));
                }
                list.add(o);
            }
        }
        JsonObject o = Api.ok();
        o.add("lessonlist", list);
        return o;
    }

    @Override
    public Object call(Api api, String path, Map<String, String> p, JsonObject user) {
        switch (path) {
            case "getNewMedalList":
                return medalList(api, api.state, user, Api.parseInt(p.get("type")));
            case "getNewXunZhangMapList_v6":
                return achieveList(api, api.state, user);
            case "getMonthRecordList":
                return monthList(api.state, user, p.get("month"));
            case "getDayRecordList":
                return dayList(api.state, user, p.get("day"));
            case "getRankList": {
                int page = Math.max(1, Api.parseInt(p.get("nowpage")));
                int size = Api.parseInt(p.get("onepagecount"));
                return rankList(api, api.state, user, Api.parseInt(p.get("type")), page, size <= 0 ? 10 : size);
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
