/*
 * Drives the TV app in Robolectric against the shared stub server to check how it reaches the shop
 * and the teacher radio. The routes are the VIP button, a locked level tile, the channel-6 shop
 * and the radio for VIP and non-VIP users. Most tests start from home(), which launches the app
 * and waits for the home screen. They then move focus with key presses through keys and read
 * results from the app's views and from server.state. guest() returns the server's live user
 * record, so the test that raises viplevel puts it back in a finally block.
 */
package com.branelia;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.network.model.ListenModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVListenActivity;
import com.branelia.utility.Player;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ShopTest {
    @BeforeClass
    public static void server() {
        // Points the app at the stub server before any activity starts.
        StubServerStarter.useStubServer();
    }

    private TvDriver home() {
        TvDriver tv = new TvDriver().launch();
        // Home must appear within 5 s, and the extra 1.5 s lets its content load before any keys
        // are sent.
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(1500);
        return tv;
    }

    private static String uid() {
        // The logged-in guest's id, which keys the server's user and order records.
        return AppParams.getInstance().getUserBean().getUserid();
    }

    private static JsonObject guest() {
        // Returns the live JsonObject held in server.state, so changing it changes what the server
        // answers.
        return StubServerStarter.server().state.user(uid());
    }

    private static void keys(TvDriver tv, String... names) {
        for (String k : names) {
            tv.key(TvDriver.keyCode(k));
        }
    }

    @Test
    public void vipButtonOpensShopWithServerGoodsAndChoosingOneMakesUnpaidOrderWithQr() {
        TvDriver tv = home();
        // Orders are counted before the purchase, so orders left by earlier tests don't affect the
        // check.
        int before = StubServerStarter.server().state.orders(uid()).size();
        // Focus path from home's starting position to the VIP button, so a change to the home
        // layout changes this sequence.
        keys(tv, "UP", "UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "OK");
        assertTrue(tv.waitFor("TVGoodListActivity", 3000));
        tv.waitMs(1500);
        assertTrue(TvDriver.texts().contains("VIP一个月  ¥30.0"));
        assertTrue(TvDriver.texts().contains("VIP一年  ¥298.0"));
        // The goods stand in a column: DOWN chooses the second.
        keys(tv, "DOWN", "OK");
        tv.waitMs(3000);
        List<JsonObject> orders = StubServerStarter.server().state.orders(uid());
        // One choice adds two orders, and the last of them is for the chosen good.
        assertEquals(before + 2, orders.size());
        JsonObject last = orders.get(orders.size() - 1);
        assertEquals("vip_year", last.get("goodid").getAsString());
        assertEquals("unpaid", last.get("status").getAsString());
        // The Alipay QR view has a drawable once the order's QR has arrived.
        ImageView ali = (ImageView) tv.top().findViewById(R.id.ali_vercode);
        assertNotNull(ali.getDrawable());
        // Nothing confirms the payment: the user stays non-VIP and the QR page stays.
        assertEquals(0, guest().get("viplevel").getAsInt());
        assertFalse(AppParams.getInstance().isVip());
        assertEquals("TVGoodListActivity", tv.top().getClass().getSimpleName());
        // Two BACK presses return to home.
        keys(tv, "BACK", "BACK");
        tv.waitMs(500);
        assertEquals("TVHomeMainAcitivity", tv.top().getClass().getSimpleName());
    }

    @Test
    public void lockedTileWithGoodOpensShop() {
        TvDriver tv = home();
        // RIGHT until the map's second row of levels (B, whose levels carry a good), then OK on its tile.
        com.branelia.widget.recyclerview.GyTvHomeRecyclerView map = tv.top().findViewById(R.id.rv_home);
        // With a header view the adapter's positions shift by one, so row B sits at index 2
        // instead of 1.
        int rowB = ((com.branelia.adapter.TVHomeRVAdapter) map.getAdapter()).getHeaderView() == null ? 1 : 2;
        // At most four presses are sent, stopping once curIndex reaches row B, so focus that never
        // moves can't loop forever.
        for (int i = 0; i < 4 && map.getCurIndex() < rowB; i++) {
            keys(tv, "RIGHT");
        }
        keys(tv, "OK");
        // The failure message carries the driver status and the row reached, to show where focus
        // stopped.
        assertTrue(tv.status() + " row " + map.getCurIndex(), tv.waitFor("TVGoodListActivity", 3000));
    }

    @Test
    public void channel6OpensTongfangShop() {
        TvDriver tv = home();
        // AppEnvironment.CHANNEL is a static that later tests also see, so it is saved here and
        // restored in finally.
        String channel = AppEnvironment.CHANNEL;
        AppEnvironment.CHANNEL = "6";
        try {
            ((com.cyrerex.lib.ui.TvBaseFragmentActivity) tv.top()).showBuyVip(0);
            assertTrue(tv.waitFor("TVTFGoodListActivity", 3000));
        } finally {
            AppEnvironment.CHANNEL = channel;
        }
    }

    @Test
    public void radioPlaysTeacherListForUserMadeVipOnServer() {
        TvDriver tv = home();
        JsonObject u = guest();
        // The guest is made VIP on the server side only, with no purchase.
        u.addProperty("viplevel", 1);
        try {
            // As WatchTvActivity starts it when the lesson has no radio of its own.
            TVListenActivity.launchActivity(tv.top(), null);
            assertTrue(tv.waitFor("TVListenActivity", 3000));
            tv.waitMs(1500);
            assertEquals("Teacher Amy: Hello Song", ((TextView) tv.top().findViewById(R.id.listen_title)).getText().toString());
            keys(tv, "DOWN", "OK");
            tv.waitMs(3500);
            // player is a private field read by reflection. The non-VIP test expects it to stay
            // null when no track can start.
            Player player = ReflectionHelpers.getField(tv.top(), "player");
            assertTrue(player.mediaPlayer.isPlaying());
            // A progress above zero shows that the seek bar follows playback.
            assertTrue(((SeekBar) tv.top().findViewById(R.id.listen_seekbar)).getProgress() > 0);
        } finally {
            u.addProperty("viplevel", 0);
        }
    }

    @Test
    public void storyRadioButtonSendsANonVipUserToTheShop() {
        TvDriver tv = StudyTest.toLevel();
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("WatchTvActivity", 3000));
        tv.top().findViewById(R.id.listen_radio_img).performClick();
        // pump runs the work that the click queued before the wait for the shop begins.
        tv.pump();
        assertTrue(tv.status(), tv.waitFor("TVGoodListActivity", 3000));
    }

    @Test
    public void radioListIsRefusedToNonVipUserByServer() {
        TvDriver tv = home();
        // Relies on the guest still being non-VIP, which the radio test restores in its finally
        // block.
        assertEquals(0, guest().get("viplevel").getAsInt());
        // Counts the sound wave threads before this screen opens, to compare with the count after
        // it closes.
        long wavesBefore = waves();
        TVListenActivity.launchActivity(tv.top(), null);
        assertTrue(tv.waitFor("TVListenActivity", 3000));
        tv.waitMs(1500);
        // With the list refused, no title is set.
        assertEquals("", ((TextView) tv.top().findViewById(R.id.listen_title)).getText().toString());
        keys(tv, "DOWN", "OK");
        tv.waitMs(1000);
        assertEquals(null, ReflectionHelpers.getField(tv.top(), "player"));
        keys(tv, "BACK");
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 3000));
        // Gives the wave thread up to about one second (20 × 50 ms) to end after the screen
        // closes.
        for (int i = 0; i < 20 && waves() > wavesBefore; i++) {
            tv.waitMs(50);
        }
        assertEquals(wavesBefore, waves()); // the screen's sound wave thread ended with it
    }

    private static long waves() {
        // Threads are matched by the class name of the thread object, which covers MusicWaveView
        // and its nested classes.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.branelia.widget.MusicWaveView")).count();
    }
}
