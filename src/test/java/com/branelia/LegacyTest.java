package com.branelia;

import android.view.View;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branelia.AppParams;
import com.branelia.db.HistorySceneDbManager;
import com.branelia.db.SeriesSceneDbManager;
import com.branelia.fragment.TVNotifyWatchFragment;
import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVGoodListActivity;
import com.branelia.tv.WebPageActivity;
import com.cyrerex.lib.utils.Md5Utils;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Adverts (WebPageActivity) and the legacy story screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LegacyTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    @org.junit.After
    public void firstStartsAgain() {
        SharedPreferencesUtils.putInt("openCount", 1);
        // No phone stays bound.
        SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
    }

    static TvDriver home() {
        TvDriver tv = new TvDriver().launch();
        // Home shows its banner header from the sixth start on.
        SharedPreferencesUtils.putInt("openCount", 6);
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(1500);
        return tv;
    }

    /** The server's banner with this title, as home receives it. */
    static HDLaunchAdInfoModel banner(String title) throws Exception {
        URL u = new URL(StubServerStarter.start() + "processAgent/getTVBannerAdList_v6");
        try (InputStreamReader r = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
            for (HDLaunchAdInfoModel m : new Gson().fromJson(r, HDLaunchAdInfoResponse.class).data) {
                if (title.equals(m.title)) {
                    return m;
                }
            }
        }
        throw new AssertionError("no banner " + title);
    }

    /** Opens an advert's page the way home's banner does, then presses OK on it. */
    static TvDriver advert(String title) throws Exception {
        TvDriver tv = home();
        HDLaunchAdInfoModel ad = banner(title);
        WebPageActivity.launchActivity(tv.top(), ad.linkurl, ad);
        tv.pump();
        assertTrue(tv.waitFor("WebPageActivity", 3000));
        tv.key(TvDriver.keyCode("OK"));
        return tv;
    }

    @Test
    public void homeBannerOpensItsPageAndOkOpensTheVipShop() {
        TvDriver tv = home();
        View img = tv.top().findViewById(R.id.home_ad_img);
        ((View) img.getParent()).performClick();
        tv.pump();
        assertTrue(tv.waitFor("WebPageActivity", 3000));
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("TVGoodListActivity", 3000));
    }

    @Test
    public void storyAdvertPlaysTheStoryAndWritesHistory() throws Exception {
        TvDriver tv = advert("Peppa at the Park");
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        tv.waitMs(2000);
        HistorySceneDbManager db = new HistorySceneDbManager(tv.top());
        boolean found = db.containScene(101);
        db.closeDB();
        assertTrue(found);
    }

    @Test
    public void paidStoryAdvertOpensTheShopForAGuest() throws Exception {
        TvDriver tv = advert("Gold Story");
        assertTrue(tv.status(), tv.waitFor("TVGoodListActivity", 3000));
    }

    @Test
    public void seriesAdvertOpensTheSeries() throws Exception {
        TvDriver tv = advert("Peppa Pig");
        assertTrue(tv.status(), tv.waitFor("TVSeriesDetailActivity", 3000));
        tv.waitMs(1500);
        assertTrue(tv.status(), TvDriver.texts().contains("Peppa Pig"));
    }

    /** Lets time pass until the condition holds or ms run out; answers the condition. */
    static boolean until(TvDriver tv, long ms, BooleanSupplier c) {
        for (long t = 0; t < ms && !c.getAsBoolean(); t += 100) {
            tv.waitMs(100);
        }
        return c.getAsBoolean();
    }

    /** A private field of the top activity (the watch screen keeps its state there). */
    static Object field(TvDriver tv, String name) {
        try {
            java.lang.reflect.Field f = tv.top().getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(tv.top());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the top activity shows a fragment of this class. */
    static boolean showing(TvDriver tv, Class<?> cls) {
        for (Object f : ((android.support.v4.app.FragmentActivity) tv.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    static boolean inHistory(TvDriver tv, long sceneid) {
        HistorySceneDbManager db = new HistorySceneDbManager(tv.top());
        boolean found = db.containScene(sceneid);
        db.closeDB();
        return found;
    }

    /** The series Peppa Pig's episode choice, then the episode RIGHT presses along; answers the watch screen. */
    static TvDriver episode(int right) {
        // The tip page shows once more; the advert is not due.
        SharedPreferencesUtils.putInt("notify_watch", 1);
        SharedPreferencesUtils.putInt("watch_num4AD", 1);
        TvDriver tv = LegacyHomeTest.series("RIGHT", "DOWN");
        LegacyHomeTest.keys(tv, "RIGHT", "OK");
        assertTrue(tv.status(), tv.waitFor("TvSelectionActivity", 3000));
        tv.waitMs(800);
        for (int i = 0; i < right; i++) {
            tv.key(TvDriver.keyCode("RIGHT"));
        }
        LegacyHomeTest.keys(tv, "OK");
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        return tv;
    }

    /** Closes the tip page that the first plays show; the story then starts. */
    static void closeTip(TvDriver tv) {
        assertTrue(tv.status(), until(tv, 8000, () -> showing(tv, TVNotifyWatchFragment.class)));
        // The screen takes no keys while its controls slide (one second).
        tv.waitMs(1000);
        tv.key(TvDriver.keyCode("OK"));
    }

    @Test
    public void anEpisodePlaysToItsEndAndTheNextOneFollows() {
        TvDriver tv = episode(0);
        closeTip(tv);
        assertTrue(tv.status(), until(tv, 8000, () -> TvDriver.texts().contains("Let's go to the park.")));
        // Keys wait for the controls' one-second slide; then OK pauses (the pause button shows) and OK on it plays on.
        tv.waitMs(1000);
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(until(tv, 2000, () -> tv.top().findViewById(R.id.paused_btn).getVisibility() == View.VISIBLE));
        tv.waitMs(1200);
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), until(tv, 25000, () -> Long.valueOf(102).equals(field(tv, "nowSceneId"))));
        assertTrue(until(tv, 3000, () -> inHistory(tv, 102)));
        assertTrue(inHistory(tv, 101));
        // Leaving keeps the series' place: Peppa Pig at its second story.
        tv.top().finish();
        tv.pump();
        SeriesSceneDbManager series = new SeriesSceneDbManager(tv.top());
        boolean kept = series.isExsitSecneidWithSortid(501, 102);
        series.closeDB();
        assertTrue(kept);
    }

    @Test
    public void thePaidNextEpisodeOpensTheShopForAGuest() {
        // The second episode is free, the third costs money.
        TvDriver tv = episode(1);
        closeTip(tv);
        assertTrue(tv.status(), until(tv, 30000, () -> tv.top().getClass().getSimpleName().equals("TVGoodListActivity")));
        assertFalse(inHistory(tv, 103));
        // Back from the shop unpaid, the screen steps back to the free episode once; a later
        // return to the screen keeps it.
        tv.top().finish();
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        assertEquals(102L, field(tv, "nowSceneId"));
        TVGoodListActivity.launchActivity(tv.top(), 1);
        assertTrue(tv.status(), tv.waitFor("TVGoodListActivity", 3000));
        tv.top().finish();
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        assertEquals(102L, field(tv, "nowSceneId"));
    }

    @Test
    public void theAdvertComesOnEveryFifthPlay() throws Exception {
        SharedPreferencesUtils.putInt("watch_num4AD", 4);
        SharedPreferencesUtils.putInt("notify_watch", 2);
        TvDriver tv = advert("Peppa at the Park");
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        // The count is due on 0, 5, 10...: at 4 no advert.
        assertEquals(false, field(tv, "showAD"));
        assertTrue(until(tv, 5000, () -> field(tv, "sceneInfoResponse") != null));
        assertEquals(false, field(tv, "isAdShowed"));
        tv.top().finish();
        tv.pump();
        assertTrue(tv.waitFor("WebPageActivity", 3000));
        SharedPreferencesUtils.putInt("watch_num4AD", 5);
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        assertEquals(true, field(tv, "showAD"));
        // The advert shows when its reply came before the story's (the two calls race); when it
        // came after, the count starts again at 0 so that the next play is due.
        assertTrue(until(tv, 5000, () -> Boolean.TRUE.equals(field(tv, "isAdShowed"))
                || SharedPreferencesUtils.getInt("watch_num4AD", 0) == 0));
        if (Boolean.TRUE.equals(field(tv, "isAdShowed"))) {
            assertEquals(6, SharedPreferencesUtils.getInt("watch_num4AD", 0));
        }
    }

    @Test
    public void theTipPageShowsOnlyWhileItsCountIsBelowTwo() throws Exception {
        SharedPreferencesUtils.putInt("notify_watch", 1);
        SharedPreferencesUtils.putInt("watch_num4AD", 1);
        TvDriver tv = advert("Peppa at the Park");
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        closeTip(tv);
        assertEquals(2, SharedPreferencesUtils.getInt("notify_watch", 0));
        tv.top().finish();
        tv.pump();
        assertTrue(tv.waitFor("WebPageActivity", 3000));
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        // No tip now, and its count stays where it was.
        tv.waitMs(2000);
        assertFalse(showing(tv, TVNotifyWatchFragment.class));
        assertEquals(2, SharedPreferencesUtils.getInt("notify_watch", 0));
    }

    static JsonObject phone(String q) {
        return com.google.gson.JsonParser.parseString(PhoneTest.http(q)).getAsJsonObject();
    }

    /**
     * The program's own path to the older screens: home's banner on the sixth start (a story advert
     * here), its page, the story, a lesson with the phone, the end screen, the older home.
     */
    @Test
    public void homesStoryBannerLeadsToALessonWithThePhoneItsEndScreenAndTheOlderHome() throws Exception {
        SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
        SharedPreferencesUtils.putInt("notify_watch", 1);
        SharedPreferencesUtils.putInt("watch_num4AD", 1);
        // Whoever comes by the banner has never been through the older home's sign-in.
        AppParams.getInstance().setUser(null);
        AppParams.getInstance().setVistorUser(null);
        String first = StubServerStarter.server().state.putBannerFirst("Peppa at the Park");
        try {
            lessonFromTheBanner();
        } finally {
            StubServerStarter.server().state.putBannerFirst(first);
        }
    }

    private void lessonFromTheBanner() throws Exception {
        TvDriver tv = home();
        // The banner at its layout's size, and the first row of levels beside it with its tiles.
        android.view.ViewGroup map = tv.top().findViewById(R.id.rv_home);
        View banner = (View) tv.top().findViewById(R.id.home_ad_img).getParent();
        assertEquals(540, banner.getWidth());
        assertEquals(780, banner.getHeight());
        android.view.ViewGroup row = (android.view.ViewGroup) map.getChildAt(1);
        assertEquals(banner.getHeight(), row.getHeight());
        assertTrue(row.getChildAt(0).isShown() && row.getChildAt(0).getWidth() > 0);
        // The banner holds the focus: OK opens its page, OK there the story.
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("WebPageActivity", 3000));
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        closeTip(tv);
        assertTrue(tv.status(), until(tv, 8000, () -> TvDriver.texts().contains("智能跟读1")
                || tv.top().findViewById(R.id.linearlayout) != null && ((android.view.ViewGroup) tv.top().findViewById(R.id.linearlayout)).getChildCount() > 0));
        // Down to the lesson list, OK on the first: no phone is bound yet, so the bind page comes.
        LegacyHomeTest.keys(tv, "DOWN");
        tv.waitMs(1200);
        LegacyHomeTest.keys(tv, "OK");
        assertTrue(tv.status(), until(tv, 3000, () -> TvDriver.texts().contains("用家长手机扫码绑定")));
        String me = AppParams.getInstance().getUserId() + "";
        String phone = PhoneTest.phoneLogin("13900000110");
        assertEquals(0, phone("processAgent/bindTv?tvuserid=" + me + "&" + phone).get("flag").getAsInt());
        assertTrue(tv.status(), tv.waitFor("TVStudyStoryActivity", 6000));
        // The line plays to its end, then the TV asks the phone to record it.
        JsonObject asked = null;
        for (int i = 0; i < 100 && asked == null; i++) {
            tv.waitMs(200);
            for (com.google.gson.JsonElement r : phone("processAgent/getTvCallList?" + phone).getAsJsonArray("list")) {
                if ("record".equals(r.getAsJsonObject().get("kind").getAsString())) {
                    asked = r.getAsJsonObject();
                }
            }
        }
        assertTrue(tv.status(), asked != null);
        assertEquals("Let's go to the park.", asked.get("subtitle").getAsString());
        // The phone scores the line and goes next, then ends the lesson.
        String line = "{\"sceneid\":101,\"lessonid\":\"1011\",\"subtitle\":\"Let's go to the park.\",\"score\":8.5,\"level\":4,\"voiceurl\":\"\","
                + "\"wordscore\":\"Let's:1:0:8.5|go:1:0:8.5|to:1:0:8.5|the:1:0:8.5|park.:1:0:8.5\"}";
        String tvu = "tvuserid=" + me + "&" + phone;
        assertEquals(0, phone("processAgent/phoneCallTv?type=1003&data=" + URLEncoder.encode(line, "UTF-8") + "&" + tvu).get("flag").getAsInt());
        tv.waitMs(2500);
        String end = "{\"sceneid\":101,\"lessonid\":\"1011\"}";
        assertEquals(0, phone("processAgent/phoneCallTv?type=1007&data=" + URLEncoder.encode(end, "UTF-8") + "&" + tvu).get("flag").getAsInt());
        assertTrue(tv.status(), tv.waitFor("TVStudyEndActivity", 5000));
        tv.waitMs(1500);
        String shown = ((android.widget.TextView) tv.top().findViewById(R.id.score)).getText().toString();
        assertTrue(tv.status(), TvDriver.texts().contains("得分"));
        // The server keeps the score: the story's lesson list carries it.
        JsonObject story = LegacyHomeTest.old("getStoryInfo_v3", me, AppParams.getInstance().getUserBean().getToken(), "sceneid", "101");
        assertEquals(Float.parseFloat(shown), story.getAsJsonArray("lessonlist").get(0).getAsJsonObject().get("score").getAsFloat(), 0.01);
        // The lesson's words were fetched into the word table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(tv.top().getDatabasePath("branelia_db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select count(*) from word_table where word_key = ?", new String[]{"go"})) {
            assertTrue(c.moveToFirst() && c.getInt(0) > 0);
        }
        db.close();
        // Home opens the older home, which fills its rows.
        LegacyHomeTest.keys(tv, "OK");
        assertTrue(tv.status(), tv.waitFor("TVMainActivityNew", 3000));
        LegacyHomeTest.tiles(tv);
        android.view.ViewGroup tiles = tv.top().findViewById(R.id.horlistview);
        assertTrue(tv.status(), ((android.view.ViewGroup) tiles.getChildAt(0)).getChildCount() >= 7);
    }

    @Test
    public void aLessonScoreNeedsItsLockAndTheBestOneStays() throws Exception {
        String[] a = LegacyHomeTest.guest("legacy-score");
        String good = Md5Utils.getMd5("c" + a[0] + "h102i1021n7.5a");
        assertNotEquals(0, LegacyHomeTest.old("setStuScore_v3", a[0], a[1], "sceneid", "102", "lessonid", "1021", "score", "7.5", "lock", "x").get("flag").getAsInt());
        assertEquals(0, LegacyHomeTest.old("setStuScore_v3", a[0], a[1], "sceneid", "102", "lessonid", "1021", "score", "7.5", "lock", good).get("flag").getAsInt());
        String lower = Md5Utils.getMd5("c" + a[0] + "h102i1021n3.0a");
        assertEquals(0, LegacyHomeTest.old("setStuScore_v3", a[0], a[1], "sceneid", "102", "lessonid", "1021", "score", "3.0", "lock", lower).get("flag").getAsInt());
        JsonObject story = LegacyHomeTest.old("getStoryInfo_v3", a[0], a[1], "sceneid", "102");
        assertEquals(7.5, story.getAsJsonArray("lessonlist").get(0).getAsJsonObject().get("score").getAsFloat(), 0.01);
    }
}
