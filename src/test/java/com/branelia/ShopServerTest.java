/*
 * Checks the stub server's shop rules over real HTTP: the goods list, the two QR order commands,
 * which buyers and goods they accept, and the VIP gate on the teacher radio list. Requests go
 * through get and post, and both reuse StubServerTest.read, so an error status still yields a JSON
 * body. The assertions then look straight into server.state to see the orders and users that the
 * HTTP answers don't show. Each test uses its own device id, so guests and their orders stay apart
 * on the one shared server.
 */
package com.branelia;

import com.branelia.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The stub server's shop and radio rules: goods, unpaid orders, VIP-only radio. */
public class ShopServerTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the whole class and stopped in stop, so every test shares its state;
        // that is why each test picks a distinct device id.
        server = StubServer.startServer(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * The path is relative to baseUrl, as in "processAgent/touristMode?deviceid=shop1".
     */
    private static JsonObject get(String path) throws Exception {
        return StubServerTest.read((HttpURLConnection) new URL(server.baseUrl() + path).openConnection());
    }

    /**
     * Sends the body as UTF-8 JSON to guaeng/<command>. The output stream is closed before the
     * answer is read, so the whole request has gone out first.
     */
    private static JsonObject post(String command, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "guaeng/" + command).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return StubServerTest.read(c);
    }

    /**
     * Builds the body that both QR commands take. Type, money and content are fixed, so only the
     * device and the good vary between calls.
     */
    private static JsonObject order(String command, String deviceid, String goodid) throws Exception {
        JsonObject b = new JsonObject();
        b.addProperty("deviceid", deviceid);
        b.addProperty("goodid", goodid);
        b.addProperty("type", "1");
        b.addProperty("money", "0.01");
        b.addProperty("content", "VIP");
        return post(command, b);
    }

    @Test
    public void goodsAreGroupedAndOrdersStayUnpaidAtTheGoodsPrice() throws Exception {
        // An empty body is enough to get the goods list. The first group is expected to be VIP,
        // with two entries.
        JsonObject goods = post("getShopgoods_v3", new JsonObject());
        JsonObject vip = goods.getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals("VIP", vip.get("name").getAsString());
        assertEquals(2, vip.getAsJsonArray("shoplist").size());

        // touristMode creates the guest for device shop1 first, so the orders below have a known
        // buyer, and its id keys server.state.
        String id = get("processAgent/touristMode?deviceid=shop1").getAsJsonObject("data").get("id").getAsString();
        JsonObject ali = order("createQrcodeOrderOne_v2", "shop1", "vip_year");
        JsonObject wx = order("createQrcodeOrderTwo_v2", "shop1", "vip_year");
        // Flag 0 means the order was accepted. The first command returns its QR link at the top
        // level, and the second returns it inside payreq.
        assertEquals(0, ali.get("flag").getAsInt());
        assertEquals(true, ali.get("qrcode").getAsString().startsWith("http"));
        assertEquals(true, wx.getAsJsonObject("payreq").get("qrcode").getAsString().startsWith("http"));
        assertEquals(2, server.state.orders(id).size());
        // The stored price is the good's own 298.0 for vip_year, not the 0.01 that the order body
        // sent.
        assertEquals(298.0, server.state.orders(id).get(0).get("money").getAsDouble(), 0.001);
        assertEquals("unpaid", server.state.orders(id).get(1).get("status").getAsString());
        // Creating orders leaves viplevel at 0, because nothing here marks an order paid.
        assertEquals(0, server.state.user(id).get("viplevel").getAsInt());
    }

    @Test
    public void ordersNeedAKnownGoodAndBuyer() throws Exception {
        get("processAgent/touristMode?deviceid=shop2");
        // An unknown good is refused with flag 1. A device with no guest gets errorCode 20000, the
        // same session error that a wrong token gives.
        assertEquals(1, order("createQrcodeOrderOne_v2", "shop2", "no_such_good").get("flag").getAsInt());
        assertEquals(20000, order("createQrcodeOrderOne_v2", "unknown-device", "vip_month").get("errorCode").getAsInt());
        // This body names the buyer by userid and token instead of deviceid, and a wrong token
        // again gets 20000.
        JsonObject b = new JsonObject();
        b.addProperty("userid", "1001");
        b.addProperty("token", "wrong");
        b.addProperty("goodid", "vip_month");
        assertEquals(20000, post("createQrcodeOrderTwo_v2", b).get("errorCode").getAsInt());
    }

    @Test
    public void teacherRadioIsForVipOnly() throws Exception {
        JsonObject u = get("processAgent/touristMode?deviceid=shop3").getAsJsonObject("data");
        // The radio list request is signed with the guest's id and its TV token.
        String q = "processAgent/getAlltecherList_v6?userid=" + u.get("id").getAsString() + "&token=" + u.get("token_tv").getAsString();
        // A guest is refused with flag 1 until its viplevel changes.
        assertEquals(1, get(q).get("flag").getAsInt());
        // Makes the guest VIP by editing its record in server.state directly, without any
        // purchase.
        server.state.user(u.get("id").getAsString()).addProperty("viplevel", 1);
        JsonObject list = get(q);
        assertEquals(0, list.get("flag").getAsInt());
        // The list key is spelled radoifiletecher, as the server answers it, and a VIP gets three
        // entries.
        assertEquals(3, list.getAsJsonArray("radoifiletecher").size());
    }
}
