package com.branelia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.MooerCaptionModel;
import com.branelia.network2.bean.UserBean;
import com.branelia.stubserver.State;
import com.branelia.testglstudenthd.R;
import com.branelia.ui.study.BaseStudyFragment;
import com.branelia.ui.study.ListenFragment;
import com.branelia.ui.study.WatchFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StudyTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    static State state() {
        return StubServerStarter.server().state;
    }

    static String guest() {
        return AppParams.getInstance().getUserBean().getUserid();
    }

    /** Home, then OK on the first level, whose two stories (101, 102) start afresh for the guest. */
    static TvDriver toLevel() {
        TvDriver tv = new TvDriver().launch();
        // As on a first start, home shows no banner header (it comes from the sixth start on).
        com.cyrerex.lib.utils.SharedPreferencesUtils.putInt("openCount", 1);
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(2500);
        state().setSteps(guest(), "101", 0, 0, 0, 0);
        state().setSteps(guest(), "102", 0, 0, 0, 0);
        // The map's first tile holds the focus: OK opens its level.
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("TVLevelDetailActivity", 3000));
        tv.waitMs(1500);
        return tv;
    }

    static android.widget.GridView grid(TvDriver tv) {
        return tv.top().findViewById(R.id.level_detail_gv);
    }

    /** Waits up to ms for a window of the top activity that holds the view id (a dialog); null if none. */
    static View waitForWindow(TvDriver tv, int id, long ms) {
        for (long t = 0; t <= ms; t += 100) {
            for (View w : TvDriver.windows()) {
                if (w.findViewById(id) != null && w.findViewById(id).isShown()) {
                    return w;
                }
            }
            tv.waitMs(100);
        }
        return null;
    }

    static BaseStudyFragment step(TvDriver tv) {
        Fragment f = ((FragmentActivity) tv.top()).getSupportFragmentManager().findFragmentById(R.id.fragmentlayout);
        return (BaseStudyFragment) f;
    }

    @Test
    public void clearingAStorysProgressKeepsThatOfAStoryWhoseIdStartsTheSame() throws Exception {
        new TvDriver().launch();
        java.io.File mine = new java.io.File(com.branelia.AppEnvironment.getLessonDetailInfoPath(12, "1"));
        java.io.File other = new java.io.File(com.branelia.AppEnvironment.getLessonDetailInfoPath(123, "1"));
        assertTrue(mine.createNewFile() && other.createNewFile());
        LessonCacheManager.getInstance().clearSceneLessonsDetail(12);
        assertTrue(!mine.exists() && other.exists());
    }

    @Test
    public void levelGridShowsItsStoriesAndOpensTheFirst() {
        TvDriver tv = toLevel();
        assertEquals(2, grid(tv).getCount());
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("WatchTvActivity", 3000));
    }

    @Test
    public void videoEndStoresTheWatchStepAndShowsTheServersStars() {
        TvDriver tv = toLevel();
        int before = state().user(guest()).get("growcount").getAsInt();
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("WatchTvActivity", 3000));
        View dialog = waitForWindow(tv, R.id.step_notice_step_layout, 15000);
        assertNotNull(tv.status(), dialog);
        assertEquals(1, state().progress(guest(), "101").get("watch").getAsInt());
        assertEquals(before + 1, state().user(guest()).get("growcount").getAsInt());
        // One star: one digit image under the falling star.
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.score_container)).getChildCount());
        // OK on the dialog's next step (listen, now open) goes on to the song.
        tv.waitMs(1000);
        tv.key(TvDriver.keyCode("OK"));
        tv.waitMs(500);
        assertTrue(step(tv) instanceof ListenFragment);
    }

    @Test
    public void songEndIsReportedAsTheListenStep() {
        TvDriver tv = toLevel();
        state().setSteps(guest(), "101", 1, 0, 0, 0);
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("WatchTvActivity", 3000));
        tv.waitMs(1000);
        // From the video (OK brings its hidden controls back) up to the step bar, right to the song, OK.
        if (!tv.top().findViewById(R.id.control_layout).isShown()) {
            tv.key(TvDriver.keyCode("OK"));
            tv.waitMs(500);
        }
        tv.key(TvDriver.keyCode("UP"));
        tv.key(TvDriver.keyCode("RIGHT"));
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), step(tv) instanceof ListenFragment);
        assertTrue(tv.texts().contains("Hello, hello, how are you?"));
        // One key press takes a person's moment, however the cover spins: the 10 s song plays on.
        assertNull(waitForWindow(tv, R.id.step_notice_step_layout, 0));
        assertEquals(0, state().progress(guest(), "101").get("listen").getAsInt());
        tv.waitMs(11000);
        assertNotNull(waitForWindow(tv, R.id.step_notice_step_layout, 0));
        assertEquals(1, state().progress(guest(), "101").get("listen").getAsInt());
    }

    /**
     * The play step's end, as PlayFragment reports it once the story's games are played (the video,
     * paused first as OK on it does, stays out of the way).
     */
    static void finishPlayStep(TvDriver tv) {
        ((WatchFragment) step(tv)).pauseVideo();
        step(tv).stepFinish(LessonCacheManager.getInstance().getCurScene(), 4);
        tv.waitMs(500);
    }

    @Test
    public void passingTheLevelsLastStoryPassesTheLevel() throws Exception {
        TvDriver tv = toLevel();
        String uid = guest();
        state().setSteps(uid, "101", 1, 1, 1, 0);
        state().setSteps(uid, "102", 1, 1, 1, 0);
        try {
            tv.key(TvDriver.keyCode("OK"));
            assertTrue(tv.waitFor("WatchTvActivity", 3000));
            finishPlayStep(tv);
            // The first story passed earns the first-story medal, then the story's own dialog.
            assertNotNull(waitForWindow(tv, R.id.medal_detail_medal_bg, 2000));
            tv.key(TvDriver.keyCode("OK"));
            assertNotNull(waitForWindow(tv, R.id.continue_study_imageview, 2000));
            tv.key(TvDriver.keyCode("OK"));
            assertTrue(tv.waitFor("TVLevelDetailActivity", 2000));
            tv.waitMs(1000);
            assertEquals(View.VISIBLE, grid(tv).getChildAt(0).findViewById(R.id.level_detail_pass_flag_img).getVisibility());

            tv.key(TvDriver.keyCode("RIGHT"));
            tv.key(TvDriver.keyCode("OK"));
            assertTrue(tv.waitFor("WatchTvActivity", 3000));
            assertEquals(102, LessonCacheManager.getInstance().getCurScene().sceneId);
            finishPlayStep(tv);
            assertNotNull(waitForWindow(tv, R.id.continue_study_imageview, 2000));
            tv.key(TvDriver.keyCode("OK"));
            assertTrue(tv.waitFor("TVLevelDetailActivity", 2000));
            // The level's medal shows, and its sound plays a second later.
            assertNotNull(waitForWindow(tv, R.id.medal_img, 2000));
            for (int i = 0; i < 30 && !GyMediaPlayManager.getInstance().isPlaying(); i++) {
                tv.waitMs(100);
            }
            assertTrue(GyMediaPlayManager.getInstance().isPlaying());

            UserBean u = AppParams.getInstance().getUserBean();
            JsonObject map = StubServerTest.read((java.net.HttpURLConnection) new java.net.URL(StubServerStarter.start()
                    + "processAgent/getNewHomepageMapList_v6?terminaltype=110&userid=" + uid + "&token=" + u.getToken()).openConnection());
            JsonObject a1 = map.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("llevellist").get(0).getAsJsonObject();
            assertEquals(1, a1.get("pass").getAsInt());

            // Home's star count is the server's.
            tv.key(TvDriver.keyCode("BACK"));
            tv.key(TvDriver.keyCode("BACK"));
            assertTrue(tv.status(), tv.waitFor("TVHomeMainAcitivity", 2000));
            tv.waitMs(1000);
            assertTrue(tv.status(), tv.texts().contains(state().user(uid).get("growcount").getAsString()));
            // The level's tile on home carries its pass flag.
            assertEquals(View.VISIBLE, tv.top().findViewById(R.id.img_pass_flag).getVisibility());

        } finally {
            state().setSteps(uid, "101", 0, 0, 0, 0);
            state().setSteps(uid, "102", 0, 0, 0, 0);
        }
    }

    @Test
    public void captionTimesAreMinutesSecondsAndFramesAt25PerSecond() {
        MooerCaptionModel c = new Gson().fromJson("{\"starttime\":\"01:05:12\",\"endtime\":\"00:02:30\"}", MooerCaptionModel.class);
        assertEquals(65000 + 480, c.getStartTime());
        // A frame count over 25 counts as a whole second.
        assertEquals(3000, c.getEndTime());
    }

    static JsonObject call(String path, JsonObject u) throws Exception {
        return StubServerTest.read((java.net.HttpURLConnection) new java.net.URL(StubServerStarter.start() + "processAgent/" + path
                + (path.contains("?") ? "&" : "?") + "userid=" + u.get("id").getAsString() + "&token=" + u.get("token_tv").getAsString()).openConnection());
    }

    @Test
    public void eachStepOpensOnlyAfterTheOneBeforeAndALevelPassesWithAllItsStories() throws Exception {
        JsonObject u = StubServerTest.read((java.net.HttpURLConnection) new java.net.URL(StubServerStarter.start()
                + "processAgent/touristMode?deviceid=study-rules").openConnection()).getAsJsonObject("data");
        // The song before the video is refused; the second story before the first too.
        assertEquals(1, call("updateScenePassStatus?sceneid=101&type=02", u).get("flag").getAsInt());
        assertEquals(1, call("updateScenePassStatus?sceneid=102&type=01", u).get("flag").getAsInt());
        for (String type : new String[]{"01", "02", "03"}) {
            assertEquals(0, call("updateScenePassStatus?sceneid=101&type=" + type, u).get("flag").getAsInt());
        }
        // The first story passed brings the first-story medal, but not yet the level's.
        JsonObject first = call("updateScenePassStatus?sceneid=101&type=04", u);
        assertEquals(1, first.getAsJsonArray("medals").size());
        assertTrue(!first.has("hzpic"));
        JsonObject level = call("getNewHomepageMapTwoList_v6?llevelid=a1&status=0", u);
        assertEquals(1, level.get("finishcount").getAsInt());
        JsonObject a2 = call("getNewHomepageMapList_v6?terminaltype=110", u).getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonArray("llevellist").get(1).getAsJsonObject();
        assertEquals(0, a2.get("lock").getAsInt());
        for (String type : new String[]{"01", "02", "03"}) {
            call("updateScenePassStatus?sceneid=102&type=" + type, u);
        }
        JsonObject last = call("updateScenePassStatus?sceneid=102&type=04", u);
        assertTrue(last.has("hzpic"));
        JsonObject row = call("getNewHomepageMapList_v6?terminaltype=110", u).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, row.getAsJsonArray("llevellist").get(0).getAsJsonObject().get("pass").getAsInt());
        assertEquals(1, row.getAsJsonArray("llevellist").get(1).getAsJsonObject().get("lock").getAsInt());
    }
}
