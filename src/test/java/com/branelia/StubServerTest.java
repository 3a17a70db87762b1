package com.branelia;

import com.branelia.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the content server stand-in that the home jobs rest on. */
public class StubServerTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.startServer(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static JsonObject get(String path) throws Exception {
        return read((HttpURLConnection) new URL(server.baseUrl() + path).openConnection());
    }

    /** The JSON answer of a request, whatever its status. */
    static JsonObject read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    @Test
    public void aGuestIsOnePerDeviceWithAStableIdAndToken() throws Exception {
        JsonObject a = get("processAgent/touristMode?deviceid=tv-a").getAsJsonObject("data");
        JsonObject again = get("processAgent/touristMode?deviceid=tv-a").getAsJsonObject("data");
        JsonObject b = get("processAgent/touristMode?deviceid=tv-b").getAsJsonObject("data");
        assertEquals(a.get("id"), again.get("id"));
        assertEquals(a.get("token_tv"), again.get("token_tv"));
        assertNotEquals(a.get("id"), b.get("id"));
    }

    @Test
    public void aWrongTokenIsASessionErrorAndTheRightOneReadsTheUser() throws Exception {
        JsonObject u = get("processAgent/touristMode?deviceid=tv-c").getAsJsonObject("data");
        String id = u.get("id").getAsString();
        JsonObject bad = get("processAgent/getUserInfo?userid=" + id + "&token=nope");
        assertEquals(1, bad.get("flag").getAsInt());
        assertEquals(20000, bad.get("errorCode").getAsInt());
        JsonObject ok = get("processAgent/getUserInfo?userid=" + id + "&token=" + u.get("token_tv").getAsString());
        assertEquals(0, ok.get("flag").getAsInt());
        assertEquals(id, ok.getAsJsonObject("data").get("id").getAsString());
        assertTrue(ok.getAsJsonObject("data").get("photo").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void theMapOpensOnlyTheFirstLevelOfARowAndNoPaidLevelForAGuest() throws Exception {
        JsonObject u = get("processAgent/touristMode?deviceid=tv-d").getAsJsonObject("data");
        JsonObject map = get("processAgent/getNewHomepageMapList_v6?terminaltype=110&userid=" + u.get("id").getAsString()
                + "&token=" + u.get("token_tv").getAsString());
        JsonObject rowA = map.getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject rowB = map.getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals(1, rowA.getAsJsonArray("llevellist").get(0).getAsJsonObject().get("lock").getAsInt());
        assertEquals(0, rowA.getAsJsonArray("llevellist").get(1).getAsJsonObject().get("lock").getAsInt());
        JsonObject paid = rowB.getAsJsonArray("llevellist").get(0).getAsJsonObject();
        assertEquals(0, paid.get("lock").getAsInt());
        assertTrue(paid.has("good"));
    }

    @Test
    public void theUpdateIsOfferedOnlyToOlderVersions() throws Exception {
        server.state.setVersionCode(5);
        try {
            assertTrue(post("guaeng/checkUpdate_tv", "{\"version_code\":\"4\"}").has("version"));
            assertFalse(post("guaeng/checkUpdate_tv", "{\"version_code\":5}").has("version"));
        } finally {
            server.state.setVersionCode(1);
        }
    }

    @Test
    public void pushesQueuedForAUserReachTheClientIdItBoundOnce() throws Exception {
        String cid = get("getui/register?appid=app&deviceid=tv-e").get("clientid").getAsString();
        assertEquals(cid, get("getui/register?appid=app&deviceid=tv-e").get("clientid").getAsString());
        JsonObject u = get("processAgent/touristMode?deviceid=tv-e").getAsJsonObject("data");
        String id = u.get("id").getAsString();
        get("processAgent/bindGetuiClientid?userid=" + id + "&token=" + u.get("token_tv").getAsString() + "&clientid=" + cid);
        JsonObject data = new JsonObject();
        data.addProperty("bindshowid", "42");
        assertTrue(server.state.push(id, 15, data));
        JsonObject message = get("getui/pull?clientid=" + cid).getAsJsonArray("messages").get(0).getAsJsonObject();
        JsonObject payload = JsonParser.parseString(message.get("payload").getAsString()).getAsJsonObject();
        assertEquals(15, payload.get("type").getAsInt());
        assertEquals("42", JsonParser.parseString(payload.get("data").getAsString()).getAsJsonObject().get("bindshowid").getAsString());
        assertEquals(0, get("getui/pull?clientid=" + cid).getAsJsonArray("messages").size());
    }

    static JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    @Test
    public void rankPagesFollowOnAndAMedalIsOwnedOnceItsRuleIsMet() throws Exception {
        JsonObject u = get("processAgent/touristMode?deviceid=tv-r").getAsJsonObject("data");
        String id = u.get("id").getAsString();
        String auth = "&userid=" + id + "&token=" + u.get("token_tv").getAsString();
        com.google.gson.JsonArray one = get("processAgent/getRankList?type=4&nowpage=1&onepagecount=2" + auth).getAsJsonArray("ranks");
        com.google.gson.JsonArray two = get("processAgent/getRankList?type=4&nowpage=2&onepagecount=2" + auth).getAsJsonArray("ranks");
        assertEquals(2, one.size());
        assertEquals(3, two.get(0).getAsJsonObject().get("rank").getAsInt());
        assertEquals(0, get("processAgent/getRankList?type=4&nowpage=99&onepagecount=2" + auth).getAsJsonArray("ranks").size());

        assertEquals("0", firstHonour(auth).get("getflag").getAsString());
        com.branelia.stubserver.RecordModule.record(server.state, id, null, "101", "A", "L", 8f, 1, 1, 1);
        assertEquals("1", firstHonour(auth).get("getflag").getAsString());
    }

    private static JsonObject firstHonour(String auth) throws Exception {
        return get("processAgent/getNewMedalList?type=2" + auth).getAsJsonArray("list").get(0).getAsJsonObject();
    }
}
