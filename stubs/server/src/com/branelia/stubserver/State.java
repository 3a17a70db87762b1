/* Part of the content server stand-in: everything it remembers, in memory, changed by requests. */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {
    final Content content;
    /** Users by id, each in the form the app's UserBean reads. */
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> userByDevice = new HashMap<>();
    /** Push gateway: client id of each user, and the messages waiting for each client id. */
    final Map<String, String> clientIdOfUser = new HashMap<>();
    final Map<String, String> clientIdOfDevice = new HashMap<>();
    final Map<String, List<JsonObject>> pushQueue = new HashMap<>();
    final Map<String, Long> lastAsk = new HashMap<>();
    /** Per user, per scene: watch, listen, speak, play (1 = step done). */
    final Map<String, Map<String, JsonObject>> scenes = new HashMap<>();
    /** Per user: study records (RecordModule.record), the source of reading records, medals and ranks. */
    final Map<String, List<JsonObject>> records = new HashMap<>();
    /** VIP orders in the order they were made: orderid, userid, goodid, money, payway, status. */
    final List<JsonObject> orders = new ArrayList<>();
    private int nextOrderId = 1;
    private int nextUserId = 1001;
    private int nextClientId = 1;
    private int nextMessageId = 1;
    int versionCode;

    public State(Content content) {
        this.content = content;
        this.versionCode = content.object("version").get("versioncode").getAsInt();
        for (JsonElement o : content.array("others")) {
            JsonObject u = o.getAsJsonObject().deepCopy();
            users.put(u.get("id").getAsString(), u);
        }
    }

    /** The guest user of a device: made on its first visit, the same one afterwards. */
    synchronized JsonObject guest(String deviceid) {
        String id = userByDevice.get(deviceid);
        if (id == null) {
            id = String.valueOf(nextUserId++);
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            // The TV signs its requests with token_tv (UserBean.getToken returns it).
            u.addProperty("token_tv", UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("name", "游客" + id);
            u.addProperty("sex", "男");
            u.addProperty("photo", "files/avatar_" + id + ".png");
            u.addProperty("viplevel", 0);
            u.addProperty("payendtime", "");
            u.addProperty("growcount", 0);
            u.addProperty("money", 0);
            u.addProperty("phone", "");
            u.addProperty("showid", String.valueOf(100000 + Integer.parseInt(id)));
            u.addProperty("birthday", "0");
            u.addProperty("deviceid", deviceid);
            u.addProperty("logincount", 0);
            users.put(id, u);
            userByDevice.put(deviceid, id);
        }
        JsonObject u = users.get(id);
        u.addProperty("logincount", u.get("logincount").getAsInt() + 1);
        return u;
    }

    /** The user whose id and TV token match, or null. */
    synchronized JsonObject auth(String userid, String token) {
        JsonObject u = userid == null ? null : users.get(userid);
        if (u == null || token == null || !u.has("token_tv") || !u.get("token_tv").getAsString().equals(token)) {
            return null;
        }
        return u;
    }

    /** The military rank that a star count reaches. */
    JsonObject military(int growcount) {
        JsonObject best = null;
        for (JsonElement e : content.array("military")) {
            if (e.getAsJsonObject().get("growcount").getAsInt() <= growcount) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    /** The push client id of an app on a device: the same one each time it registers. */
    synchronized String register(String appid, String deviceid) {
        String key = appid + "/" + deviceid;
        String cid = clientIdOfDevice.get(key);
        if (cid == null) {
            cid = "cid" + (nextClientId++);
            clientIdOfDevice.put(key, cid);
            pushQueue.put(cid, new ArrayList<>());
        }
        return cid;
    }

    synchronized void bindClient(String userid, String clientid) {
        clientIdOfUser.put(userid, clientid);
    }

    /** Queues a push for the user's client: {"type":t,"data":"<json>"} as the app parses it. */
    public synchronized boolean push(String userid, int type, JsonObject data) {
        return pushToClient(clientIdOfUser.get(userid), type, data);
    }

    /** Queues a push for a client id (a QR login reaches the TV by the client id in its QR code). */
    synchronized boolean pushToClient(String cid, int type, JsonObject data) {
        if (cid == null || !pushQueue.containsKey(cid)) {
            return false;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.addProperty("title", "");
        payload.addProperty("text", "");
        payload.addProperty("data", data == null ? "" : data.toString());
        JsonObject m = new JsonObject();
        m.addProperty("messageid", "m" + (nextMessageId++));
        m.addProperty("taskid", "t" + type);
        m.addProperty("payload", payload.toString());
        pushQueue.get(cid).add(m);
        return true;
    }

    synchronized JsonArray pull(String clientid) {
        JsonArray out = new JsonArray();
        List<JsonObject> q = pushQueue.get(clientid);
        if (q != null) {
            for (JsonObject m : q) {
                out.add(m);
            }
            q.clear();
        }
        return out;
    }

    /** Raises (or lowers) the version the server offers; tests use it to publish an update. */
    public synchronized void setVersionCode(int code) {
        versionCode = code;
    }

    /**
     * Turns the adverts round until the one with this title is first (home's banner) and answers the
     * title that was first; tests use it to pick the banner and to put the adverts back.
     */
    public synchronized String putBannerFirst(String title) {
        JsonArray banners = content.array("banners");
        String first = banners.get(0).getAsJsonObject().get("title").getAsString();
        for (int i = 0; i < banners.size() && !banners.get(0).getAsJsonObject().get("title").getAsString().equals(title); i++) {
            banners.add(banners.remove(0));
        }
        return first;
    }

    /** A copy of a user's steps and lesson scores in a scene. */
    public JsonObject progress(String userid, String sceneid) {
        JsonObject scene = Progress.scene(this, userid, sceneid);
        synchronized (this) {
            return scene.deepCopy();
        }
    }

    /**
     * Sets a user's steps in a scene (1 done, 0 not); with all four 0 the scene starts afresh, its
     * stars, medal and scores earned anew. Tests set up and clear progress with it.
     */
    public synchronized void setSteps(String userid, String sceneid, int watch, int listen, int speak, int play) {
        if (watch == 0 && listen == 0 && speak == 0 && play == 0) {
            scenes.computeIfAbsent(userid, k -> new HashMap<>()).remove(sceneid);
        }
        JsonObject scene = Progress.scene(this, userid, sceneid);
        scene.addProperty("watch", watch);
        scene.addProperty("listen", listen);
        scene.addProperty("speak", speak);
        scene.addProperty("play", play);
    }

    /** The id of a device's guest, or null before its first visit. */
    public synchronized String guestOf(String deviceid) {
        return userByDevice.get(deviceid);
    }

    public synchronized String clientIdOf(String userid) {
        return clientIdOfUser.get(userid);
    }

    /** A new unpaid order of a user for a good (the price is the good's, not the client's). */
    synchronized JsonObject addOrder(String userid, JsonObject good, String payway) {
        JsonObject o = new JsonObject();
        o.addProperty("orderid", "o" + (nextOrderId++));
        o.addProperty("userid", userid);
        o.addProperty("goodid", good.get("goodid").getAsString());
        o.addProperty("money", good.get("price").getAsFloat());
        o.addProperty("payway", payway);
        o.addProperty("status", "unpaid");
        orders.add(o);
        return o;
    }

    /** Copies of a user's orders, oldest first. */
    public synchronized List<JsonObject> orders(String userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("userid").getAsString().equals(userid)) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    public synchronized JsonObject user(String id) {
        return users.get(id);
    }
}
