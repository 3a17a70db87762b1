/*
 * Checks the stub content server over HTTP: guest login per device, token checks, the home map's
 * locks, update offers, push delivery, rank pages, medals, daily records and star rules. One
 * server is started for the class, and get and post build their URLs from its base URL. read
 * parses the JSON body even for error statuses, and ShopServerTest reuses it. Most tests make a
 * new guest through touristMode with their own device id, so records don't mix on the shared
 * server. Some tests reach into server.state or RecordModule to set up or check data directly.
 */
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
        // Shared by every test of the class and stopped in stop.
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
        // Below 400 the body comes on the input stream; from 400 up HttpURLConnection gives it on
        // the error stream, so error answers still parse.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes next() return the whole body as a single token.
        try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    @Test
    public void aGuestIsOnePerDeviceWithAStableIdAndToken() throws Exception {
        JsonObject a = get("processAgent/touristMode?deviceid=tv-a").getAsJsonObject("data");
        JsonObject again = get("processAgent/touristMode?deviceid=tv-a").getAsJsonObject("data");
        JsonObject b = get("processAgent/touristMode?deviceid=tv-b").getAsJsonObject("data");
        // The same device gets the same id and token, and another device gets another id.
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
        // 20000 marks the session error that follows a wrong token.
        assertEquals(20000, bad.get("errorCode").getAsInt());
        JsonObject ok = get("processAgent/getUserInfo?userid=" + id + "&token=" + u.get("token_tv").getAsString());
        assertEquals(0, ok.get("flag").getAsInt());
        assertEquals(id, ok.getAsJsonObject("data").get("id").getAsString());
        // Photo links point into the server's own files/ path.
        assertTrue(ok.getAsJsonObject("data").get("photo").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void theMapOpensOnlyTheFirstLevelOfARowAndNoPaidLevelForAGuest() throws Exception {
        JsonObject u = get("processAgent/touristMode?deviceid=tv-d").getAsJsonObject("data");
        JsonObject map = get("processAgent/getNewHomepageMapList_v6?terminaltype=110&userid=" + u.get("id").getAsString()
                + "&token=" + u.get("token_tv").getAsString());
        // Rows A and B are the first two entries of the map's list.
        JsonObject rowA = map.getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject rowB = map.getAsJsonArray("list").get(1).getAsJsonObject();
        // Row A's first level has lock 1 and its second has 0.
        assertEquals(1, rowA.getAsJsonArray("llevellist").get(0).getAsJsonObject().get("lock").getAsInt());
        assertEquals(0, rowA.getAsJsonArray("llevellist").get(1).getAsJsonObject().get("lock").getAsInt());
        JsonObject paid = rowB.getAsJsonArray("llevellist").get(0).getAsJsonObject();
        // Row B's first level is closed to a guest and carries a good, and ShopTest opens the shop
        // from such a tile.
        assertEquals(0, paid.get("lock").getAsInt());
        assertTrue(paid.has("good"));
    }

    @Test
    public void theUpdateIsOfferedOnlyToOlderVersions() throws Exception {
        // The version code is server state shared between tests, so it is set back to 1 in
        // finally.
        server.state.setVersionCode(5);
        try {
            // version_code is sent as the string "4" and as the number 5: version 4 is offered the
            // update and 5 is not.
            assertTrue(post("guaeng/checkUpdate_tv", "{\"version_code\":\"4\"}").has("version"));
            assertFalse(post("guaeng/checkUpdate_tv", "{\"version_code\":5}").has("version"));
        } finally {
            server.state.setVersionCode(1);
        }
    }

    @Test
    public void pushesQueuedForAUserReachTheClientIdItBoundOnce() throws Exception {
        // Registering the same device twice gives the same client id.
        String cid = get("getui/register?appid=app&deviceid=tv-e").get("clientid").getAsString();
        assertEquals(cid, get("getui/register?appid=app&deviceid=tv-e").get("clientid").getAsString());
        JsonObject u = get("processAgent/touristMode?deviceid=tv-e").getAsJsonObject("data");
        String id = u.get("id").getAsString();
        get("processAgent/bindGetuiClientid?userid=" + id + "&token=" + u.get("token_tv").getAsString() + "&clientid=" + cid);
        JsonObject data = new JsonObject();
        data.addProperty("bindshowid", "42");
        // Queues a type 15 push with its data for the user bound to that client id.
        assertTrue(server.state.push(id, 15, data));
        JsonObject message = get("getui/pull?clientid=" + cid).getAsJsonArray("messages").get(0).getAsJsonObject();
        // The payload is a JSON string whose data field is itself a JSON string, so it is parsed
        // twice.
        JsonObject payload = JsonParser.parseString(message.get("payload").getAsString()).getAsJsonObject();
        assertEquals(15, payload.get("type").getAsInt());
        assertEquals("42", JsonParser.parseString(payload.get("data").getAsString()).getAsJsonObject().get("bindshowid").getAsString());
        // A pull takes the queued messages, so a second pull gets none.
        assertEquals(0, get("getui/pull?clientid=" + cid).getAsJsonArray("messages").size());
    }

    static JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Reads only the input stream, so an error status throws an IOException instead of
        // returning a body.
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
        // With pages of two, page 2 starts at rank 3, and a page past the end is empty.
        com.google.gson.JsonArray one = get("processAgent/getRankList?type=4&nowpage=1&onepagecount=2" + auth).getAsJsonArray("ranks");
        com.google.gson.JsonArray two = get("processAgent/getRankList?type=4&nowpage=2&onepagecount=2" + auth).getAsJsonArray("ranks");
        assertEquals(2, one.size());
        assertEquals(3, two.get(0).getAsJsonObject().get("rank").getAsInt());
        assertEquals(0, get("processAgent/getRankList?type=4&nowpage=99&onepagecount=2" + auth).getAsJsonArray("ranks").size());

        assertEquals("0", firstHonour(auth).get("getflag").getAsString());
        // Records a result for the guest directly in state, to meet the rule of the first type 2
        // medal.
        com.branelia.stubserver.RecordModule.record(server.state, id, null, "101", "A", "L", 8f, 1, 1, 1);
        // getflag turns from "0" to "1" once the medal is owned.
        assertEquals("1", firstHonour(auth).get("getflag").getAsString());
        // A festival medal's encyclopedia link is a page with its name.
        JsonObject festival = get("processAgent/getNewMedalList?type=1" + auth).getAsJsonArray("list").get(0).getAsJsonObject();
        // The medal's link is fetched, and the page must contain the medal's name.
        try (Scanner s = new Scanner(new URL(festival.get("click_url").getAsString()).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(s.next().contains(festival.get("name").getAsString()));
        }
    }

    /** A new guest's "&userid=..&token=.." as the app signs its calls. */
    private static String guest(String device) throws Exception {
        JsonObject u = get("processAgent/touristMode?deviceid=" + device).getAsJsonObject("data");
        return "&userid=" + u.get("id").getAsString() + "&token=" + u.get("token_tv").getAsString();
    }

    @Test
    public void aWatchedStoryShowsInTheDaysRecordsAndItsStarComesOnce() throws Exception {
        String auth = guest("tv-w");
        // Marks scene 101 passed for type 01.
        assertEquals(0, get("processAgent/updateScenePassStatus?sceneid=101&type=01" + auth).get("flag").getAsInt());
        for (int i = 0; i < 2; i++) { // watched twice: the app reports each end
            // An empty lessonid and a score of 0.0, as the app sends when a story has been
            // watched.
            JsonObject star = get("processAgent/addGrowcount?sceneid=101&type=01&lessonid=&score=0.0" + auth);
            // Only the first report gives a star, and the total stays at 1.
            assertEquals(i == 0 ? 1 : 0, star.get("growCount").getAsInt());
            assertEquals(1, star.get("totalCount").getAsInt());
        }
        // Today in yyyyMMdd form; its first six characters give the month to ask for.
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        JsonObject day = get("processAgent/getMonthRecordList?month=" + today.substring(0, 6) + auth)
                .getAsJsonArray("datelist").get(0).getAsJsonObject();
        assertEquals(today, day.get("day").getAsString());
        // Both reports count, so timecount is 2.
        assertEquals(2, day.get("timecount").getAsInt());
        JsonObject record = get("processAgent/getDayRecordList?day=" + today + auth).getAsJsonArray("lessonlist").get(0).getAsJsonObject();
        assertEquals("Hello, Frog!", record.get("scenetitle").getAsString());
        // The type 3 rank gives a learncount of 1 for the one story watched.
        assertEquals("1", get("processAgent/getRankList?type=3&nowpage=1&onepagecount=10" + auth).getAsJsonObject("myrank").get("learncount").getAsString());
    }

    @Test
    public void aGamesFirstWinGivesItsTwoStarsOnce() throws Exception {
        String auth = guest("tv-g");
        for (int i = 1; i <= 14; i++) { // story 101 has 13 games, each won once
            JsonObject star = get("processAgent/addGrowcount?sceneid=101&type=04&lessonid=&score=0.0" + auth);
            // Each of the first 13 reports gives two stars, and the 14th gives none.
            assertEquals(i <= 13 ? 2 : 0, star.get("growCount").getAsInt());
        }
        // 13 × 2 = 26 stars in total, and auth.substring(1) drops the leading & so the string can
        // start the query.
        assertEquals(26, get("processAgent/getUserInfo?" + auth.substring(1)).getAsJsonObject("data").get("growcount").getAsInt());
    }

    private static JsonObject firstHonour(String auth) throws Exception {
        // The first medal in the type 2 list.
        return get("processAgent/getNewMedalList?type=2" + auth).getAsJsonArray("list").get(0).getAsJsonObject();
    }
}
