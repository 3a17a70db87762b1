package com.branelia;

import android.view.View;

import com.branelia.db.HistorySceneDbManager;
import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.WebPageActivity;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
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
}
