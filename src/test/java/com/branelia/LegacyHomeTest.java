package com.branelia;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branelia.db.HistorySceneDbManager;
import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVMainActivityNew;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older home (TVMainActivityNew) and its screens: series, episodes, search, favourites, history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LegacyHomeTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    /** Opens the older home the way the study end screen's home button does. */
    static TvDriver oldHome() {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(500);
        tv.top().startActivity(new Intent(tv.top(), TVMainActivityNew.class));
        tv.pump();
        assertTrue(tv.status(), tv.waitFor("TVMainActivityNew", 3000));
        tiles(tv);
        return tv;
    }

    /** Waits for the banners and the series to fill the tiles (six, then a spacer). */
    static void tiles(TvDriver tv) {
        for (int i = 0; i < 100; i++) {
            android.view.ViewGroup list = tv.top().findViewById(R.id.horlistview);
            if (list.getChildCount() > 0 && ((android.view.ViewGroup) list.getChildAt(0)).getChildCount() >= 7) {
                break;
            }
            tv.waitMs(100);
        }
        // Its loading circle is a dialog that takes the keys until the last answer is in.
        assertTrue(tv.status(), LegacyTest.until(tv, 5000, () -> TvDriver.windows().size() == 1));
        tv.waitMs(300);
    }

    static void keys(TvDriver tv, String... names) {
        for (String k : names) {
            tv.key(TvDriver.keyCode(k));
        }
        tv.waitMs(800);
    }

    /** Old home's tiles are three banners then the series, two rows: RIGHT, DOWN reaches Peppa Pig. */
    static TvDriver series(String... toTile) {
        TvDriver tv = oldHome();
        keys(tv, toTile);
        keys(tv, "OK");
        assertTrue(tv.status(), tv.waitFor("TVSeriesDetailActivity", 3000));
        tv.waitMs(1000);
        // Its loading circle is a dialog that takes the keys until the series and its row are in.
        assertTrue(tv.status(), LegacyTest.until(tv, 5000, () -> TvDriver.windows().size() == 1
                && ((TextView) tv.top().findViewById(R.id.series_name)).getText().length() > 0));
        return tv;
    }

    /** The titles an adapter view of the top activity holds. */
    static List<String> titles(TvDriver tv, int id) {
        Adapter a = ((AdapterView<?>) tv.top().findViewById(id)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            out.add(o instanceof SceneCategoryModel ? ((SceneCategoryModel) o).title
                    : o instanceof HDSceneInfoModel ? ((HDSceneInfoModel) o).title : String.valueOf(o));
        }
        return out;
    }

    /** An old-stack command as the given user (query parameters). */
    static JsonObject old(String command, String userid, String token, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("userid=" + userid + "&token=" + token);
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        URL u = new URL(StubServerStarter.start() + "guaeng/" + command + "?" + q);
        try (InputStreamReader r = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    static List<String> sortTitles(JsonObject rsp) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : rsp.getAsJsonArray("sortlist")) {
            out.add(e.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }

    /** A fresh guest of another device, signed in through the old stack: {userid, token}. */
    static String[] guest(String device) throws Exception {
        JsonObject b = old("touristMode_v3", "", "", "deviceid", device).getAsJsonObject("baseinfo");
        return new String[]{b.get("id").getAsString(), b.get("token").getAsString()};
    }

    static String[] me() {
        String id = String.valueOf(AppParams.getInstance().getUser().userId);
        return new String[]{id, StubServerStarter.server().state.user(id).get("token_tv").getAsString()};
    }

    @Test
    public void oldHomeSignsInAsGuestAndShowsTheServersRows() {
        TvDriver tv0 = new TvDriver().launch();
        assertTrue(tv0.waitFor("TVHomeMainAcitivity", 5000));
        // Without a visitor user the old home signs in by touristMode_v3 first.
        AppParams.getInstance().setVistorUser(null);
        tv0.top().startActivity(new Intent(tv0.top(), TVMainActivityNew.class));
        tv0.pump();
        assertTrue(tv0.waitFor("TVMainActivityNew", 3000));
        tiles(tv0);
        tv0.waitMs(1000);
        assertTrue(AppParams.getInstance().getVistorUser() != null);
        assertTrue(TvDriver.texts().contains("设备ID: " + AppParams.getInstance().getUserId()));
        // Three banners, then the series; focus on the fourth tile shows its name.
        keys(tv0, "RIGHT", "DOWN");
        assertTrue(tv0.status(), TvDriver.texts().contains("Peppa Pig"));
        keys(tv0, "UP", "RIGHT");
        assertTrue(tv0.status(), TvDriver.texts().contains("Bluey"));
    }

    @Test
    public void collectingASeriesShowsItInFavouritesAndUncollectingRemovesIt() throws Exception {
        TvDriver tv = series("RIGHT", "DOWN");
        String[] me = me();
        boolean before = sortTitles(old("getCollectSortList_v3", me[0], me[1])).contains("Peppa Pig");
        keys(tv, "RIGHT", "RIGHT", "OK");
        tv.waitMs(800);
        keys(tv, "BACK");
        // Down from the tiles' lower row to the buttons: search, then favourites.
        keys(tv, "DOWN", "RIGHT", "OK");
        assertTrue(tv.status(), tv.waitFor("TVCollectionActivity", 3000));
        tv.waitMs(1000);
        assertEquals(!before, titles(tv, R.id.gridview).contains("Peppa Pig"));
        keys(tv, "BACK", "UP", "OK");
        assertTrue(tv.status(), tv.waitFor("TVSeriesDetailActivity", 3000));
        tv.waitMs(1000);
        keys(tv, "RIGHT", "RIGHT", "OK");
        tv.waitMs(800);
        assertEquals(before, sortTitles(old("getCollectSortList_v3", me[0], me[1])).contains("Peppa Pig"));
    }

    @Test
    public void anEpisodeOpensThePlayerAndAPaidOneTheShop() {
        // Neither the tip page nor the advert is due: BACK leaves the player.
        SharedPreferencesUtils.putInt("notify_watch", 2);
        SharedPreferencesUtils.putInt("watch_num4AD", 1);
        TvDriver tv = series("RIGHT", "DOWN");
        keys(tv, "RIGHT", "OK");
        assertTrue(tv.status(), tv.waitFor("TvSelectionActivity", 3000));
        tv.waitMs(800);
        assertEquals(3, titles(tv, R.id.series_seletion_detail).size());
        keys(tv, "OK");
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        tv.waitMs(1000);
        keys(tv, "BACK");
        assertTrue(tv.status(), tv.waitFor("TvSelectionActivity", 3000));
        // The third episode costs money: a guest gets the shop.
        keys(tv, "RIGHT", "RIGHT", "OK");
        assertTrue(tv.status(), tv.waitFor("TVGoodListActivity", 3000));
    }

    @Test
    public void typingLettersFindsTheSeriesAndOpensIt() {
        TvDriver tv = oldHome();
        keys(tv, "DOWN", "DOWN", "OK");
        assertTrue(tv.status(), tv.waitFor("TVSeriesSearchActivity", 3000));
        tv.waitMs(800);
        // A key is as tall as its layout says, though the grid inflates it without a parent.
        View key = ((AdapterView<?>) tv.top().findViewById(R.id.search_keyboard)).getChildAt(0);
        assertEquals(key.findViewById(R.id.img).getLayoutParams().height, key.getHeight());
        // Seven keys a row, starting on "m": up-left to "b", then down to "l".
        keys(tv, "UP", "LEFT", "LEFT", "LEFT", "LEFT", "OK");
        keys(tv, "DOWN", "RIGHT", "RIGHT", "RIGHT", "OK");
        tv.waitMs(1000);
        TextView input = tv.top().findViewById(R.id.search_input_text);
        assertEquals(tv.status(), "BL", input.getText().toString());
        assertEquals(java.util.Collections.singletonList("Bluey"), searchResults(tv));
        // Right past the keyboard's last column to the results.
        keys(tv, "RIGHT", "RIGHT", "RIGHT", "OK");
        assertTrue(tv.status(), tv.waitFor("TVSeriesDetailActivity", 3000));
        tv.waitMs(1000);
        assertTrue(TvDriver.texts().contains("Bluey"));
    }

    /** The stories the history screen lists, in its order. */
    @SuppressWarnings("unchecked")
    static List<String> history(TvDriver tv) {
        try {
            java.lang.reflect.Field f = tv.top().getClass().getDeclaredField("historyList");
            f.setAccessible(true);
            List<String> out = new ArrayList<>();
            for (HDSceneInfoModel m : (List<HDSceneInfoModel>) f.get(tv.top())) {
                out.add(m.title);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> searchResults(TvDriver tv) {
        Adapter a = ((AdapterView<?>) tv.top().findViewById(R.id.search_result)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((TextView) a.getView(i, null, null).findViewById(R.id.sort_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void aSearchWithoutMatchShowsTheEmptyText() {
        TvDriver tv = oldHome();
        keys(tv, "DOWN", "DOWN", "OK");
        assertTrue(tv.waitFor("TVSeriesSearchActivity", 3000));
        tv.waitMs(800);
        // "q" is a row down and three keys left of "m"; no title has a "q".
        keys(tv, "DOWN", "LEFT", "LEFT", "LEFT", "OK");
        tv.waitMs(1000);
        assertTrue(tv.status(), TvDriver.texts().contains("没有相关的故事分类"));
        assertTrue(searchResults(tv).isEmpty());
    }

    @Test
    public void aWatchedStoryShowsInHistoryNewestFirstAndClearingEmptiesIt() {
        TvDriver tv = series("RIGHT", "DOWN", "UP", "RIGHT");
        // Bluey's play button plays its one story, Bluey Keepy Uppy.
        keys(tv, "OK");
        assertTrue(tv.status(), tv.waitFor("TVWatchStoryActivity", 3000));
        tv.waitMs(1500);
        keys(tv, "BACK");
        tv.waitMs(800);
        while (!tv.top().getClass().getSimpleName().equals("TVMainActivityNew")) {
            keys(tv, "BACK");
        }
        // Bluey sits in the upper row: two rows down to the buttons, then right to history.
        keys(tv, "DOWN", "DOWN", "RIGHT", "RIGHT", "OK");
        assertTrue(tv.status(), tv.waitFor("TVHistoryActivity", 3000));
        tv.waitMs(1000);
        List<String> watched = history(tv);
        assertEquals(tv.status(), "Bluey Keepy Uppy", watched.get(0));
        View cover = ((AdapterView<?>) tv.top().findViewById(R.id.gridview)).getChildAt(0);
        assertEquals(cover.findViewById(R.id.scene_img).getLayoutParams().height, cover.getHeight());
        // Up to the clear button, confirm the dialog.
        keys(tv, "UP", "OK");
        tv.waitMs(500);
        assertTrue(tv.status(), TvDriver.texts().contains("确定清空观看记录吗？"));
        TvDriver.topWindow().findViewById(android.R.id.button1).performClick();
        tv.waitMs(1000);
        assertTrue(tv.status(), history(tv).isEmpty());
        assertTrue(TvDriver.texts().contains("还没有观看记录"));
        HistorySceneDbManager db = new HistorySceneDbManager(tv.top());
        assertTrue(db.getList().isEmpty());
        db.closeDB();
    }

    @Test
    public void collectionsAreKeptPerUser() throws Exception {
        String[] a = guest("legacy-a"), b = guest("legacy-b");
        old("collectSortByUserid_v3", a[0], a[1], "sortid", "502");
        assertEquals(java.util.Collections.singletonList("Bluey"), sortTitles(old("getCollectSortList_v3", a[0], a[1])));
        assertTrue(sortTitles(old("getCollectSortList_v3", b[0], b[1])).isEmpty());
        assertEquals(1, old("getSortInfoByTv_v3", a[0], a[1], "sortid", "502").getAsJsonObject("sortinfo").get("iscollcet").getAsInt());
        assertEquals(0, old("getSortInfoByTv_v3", b[0], b[1], "sortid", "502").getAsJsonObject("sortinfo").get("iscollcet").getAsInt());
        old("uncollectSortByUserid_v3", a[0], a[1], "sortid", "502");
        assertTrue(sortTitles(old("getCollectSortList_v3", a[0], a[1])).isEmpty());
        // A wrong token is no user.
        assertFalse(old("getCollectSortList_v3", a[0], "wrong").has("sortlist"));
    }

    @Test
    public void searchMatchesTitlesIgnoringCase() throws Exception {
        String[] a = guest("legacy-a");
        assertEquals(java.util.Arrays.asList("Peppa Pig", "Super Simple Songs"), sortTitles(old("getSearchSortListByTv_v3", a[0], a[1], "keyword", "P")));
        assertEquals(java.util.Collections.singletonList("Bluey"), sortTitles(old("getSearchSortListByTv_v3", a[0], a[1], "keyword", "blu")));
        assertTrue(sortTitles(old("getSearchSortListByTv_v3", a[0], a[1], "keyword", "xyz")).isEmpty());
    }
}
