/*
 * Part of the content server stand-in: the VIP shop (goods, QR pay orders) and the VIP-only
 * teacher radio. Orders are kept in State and never confirmed here: payment would come from the
 * pay provider, which this stand-in does not have, so a user becomes VIP only by test code.
 */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class ShopModule implements Module {
    /** errorCode of a VIP-only answer to a user without VIP. */
    static final int NOT_VIP = 30001;

    @Override
    public Object call(Api api, String path, Map<String, String> p, JsonObject user) {
        if ("getAlltecherList_v6".equals(path)) {
            if (!Progress.isVip(user)) {
                return Api.fail(NOT_VIP, "开通VIP后才能收听");
            }
            JsonObject o = Api.ok();
            o.add("radoifiletecher", api.abs(api.state.content.array("radio")));
            return o;
        }
        return null;
    }

    @Override
    public Object old(Api api, String command, Map<String, String> p, JsonObject user) {
        switch (command) {
            case "getShopgoods_v3": {
                // Goods grouped by their "group" (the app shows the group named "VIP").
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonElement e : api.state.content.array("goods")) {
                    JsonObject g = e.getAsJsonObject();
                    String name = g.get("group").getAsString();
                    JsonObject group = groups.computeIfAbsent(name, k -> {
                        JsonObject n = new JsonObject();
                        n.addProperty("id", String.valueOf(groups.size() + 1));
                        n.addProperty("name", k);
                        n.add("shoplist", new JsonArray());
                        return n;
                    });
                    group.getAsJsonArray("shoplist").add(api.abs(g));
                }
                JsonArray list = new JsonArray();
                groups.values().forEach(list::add);
                JsonObject o = Api.ok();
                o.add("goods", list);
                return o;
            }
            case "createQrcodeOrderOne_v2":
            case "createQrcodeOrderTwo_v2": {
                user = buyer(api, p, user);
                if (user == null) {
                    return Api.invalid();
                }
                JsonObject good = api.state.content.good(p.getOrDefault("goodid", ""));
                if (good == null) {
                    return Api.fail(1, "商品不存在");
                }
                String payway = command.equals("createQrcodeOrderOne_v2") ? "alipay" : "wechat";
                JsonObject order = api.state.addOrder(user.get("id").getAsString(), good, payway);
                String qr = api.base + "files/qr_" + payway + "_" + order.get("orderid").getAsString() + ".png";
                JsonObject o = Api.ok();
                o.addProperty("orderid", order.get("orderid").getAsString());
                if (payway.equals("alipay")) {
                    o.addProperty("qrcode", qr);
                } else {
                    JsonObject payreq = new JsonObject();
                    payreq.addProperty("qrcode", qr);
                    o.add("payreq", payreq);
                }
                return o;
            }
            default:
                return null;
        }
    }

    /**
     * Who orders: the signed-in user; when the call carries no login at all (the app's old stack
     * has no old-style user after the guest login), the guest user of the calling device.
     */
    static JsonObject buyer(Api api, Map<String, String> p, JsonObject user) {
        if (user != null || p.containsKey("userid")) {
            return user;
        }
        synchronized (api.state) {
            String id = api.state.userByDevice.get(p.getOrDefault("deviceid", ""));
            return id == null ? null : api.state.users.get(id);
        }
    }
}
