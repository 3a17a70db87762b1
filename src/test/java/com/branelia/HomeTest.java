/*
 * Robolectric tests that drive the TV home screen with key presses through TvDriver, against a
 * stub server installed once for the whole class. Each test starts from home(), which launches the
 * app, marks it as a first start and waits for the home activity. The tests then check visible
 * texts, focus, windows, dialogs or the server's stored state. Tests that change shared state (the
 * server's version code, the user in AppParams) put it back in finally, so later tests see the
 * defaults.
 */
package com.branelia;

import android.content.Intent;
import android.widget.ImageView;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.testglstudenthd.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeTest {
    @BeforeClass
    public static void server() {
        // The stub server is installed once, before any test runs, so every launch talks to it and
        // tests can read its state through StubServerStarter.server().state.
        StubServerStarter.useStubServer();
    }

    private TvDriver home() {
        TvDriver tv = new TvDriver().launch();
        // As on a first start, home shows no banner header (it comes from the sixth start on).
        com.cyrerex.lib.utils.SharedPreferencesUtils.putInt("openCount", 1);
        // Waits up to 5 s for the home activity, then 1.5 s more so loads and focus settle before
        // any assertion reads the screen.
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(1500);
        return tv;
    }

    @Test
    public void guestLoginShowsHeaderAndLevelMapThatFocusMovesOn() {
        TvDriver tv = home();
        // Looks up the server's record under the id the app signed in with, so the header is
        // checked against the name the server holds.
        JsonObject guest = StubServerStarter.server().state.user(AppParams.getInstance().getUserBean().getUserid());
        assertTrue(TvDriver.texts().contains(guest.get("name").getAsString()));
        assertTrue(TvDriver.texts().contains("开通VIP"));
        // DOWN moves within the first row of levels, UP back to its top tile, and UP again to the header.
        tv.key(TvDriver.keyCode("DOWN"));
        tv.key(TvDriver.keyCode("UP"));
        assertEquals(R.id.rv_home, appFocus(tv));
        tv.key(TvDriver.keyCode("UP"));
        assertEquals(R.id.home_user_layout, appFocus(tv));
        // RIGHT walks the header left to right on screen: rank, stars, medals, VIP.
        int[] header = {R.id.home_user_level_layout, R.id.home_star_layout, R.id.home_acheive_layout, R.id.vip_date_and_buy_layout};
        android.view.View before = tv.top().findViewById(R.id.home_user_layout);
        // Each header entry must start right of the previous one's right edge; before begins at
        // the user layout and moves along, so this fails if focus order and screen order differ.
        for (int id : header) {
            tv.key(TvDriver.keyCode("RIGHT"));
            assertEquals(id, appFocus(tv));
            android.view.View entry = tv.top().findViewById(id);
            assertTrue(entry.getLeft() > before.getRight());
            before = entry;
        }
    }

    private static int appFocus(TvDriver tv) {
        // Reads the activity's own tracked focus view rather than Android's focused view; the cast
        // requires the top activity to be a TvBaseFragmentActivity.
        return ((com.cyrerex.lib.ui.TvBaseFragmentActivity) tv.top()).getFocusView().getId();
    }

    @Test
    public void newerVersionOnServerShowsUpdateDialogThatDownloadsAndInstalls() {
        // The server offers VERSION_CODE + 1, one above the app, so home shows the update dialog;
        // finally restores the value so that, for example, noNewerVersionNoDialog sees none.
        StubServerStarter.server().state.setVersionCode(AppEnvironment.VERSION_CODE + 1);
        try {
            TvDriver tv = home();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            tv.waitMs(2000);
            // Exactly one intent may leave the app: the ACTION_VIEW on the downloaded .apk.
            assertEquals(1, tv.outside.size());
            Intent install = tv.outside.get(0);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertTrue(install.getDataString().endsWith(".apk"));
        } finally {
            StubServerStarter.server().state.setVersionCode(AppEnvironment.VERSION_CODE);
        }
    }

    @Test
    public void noNewerVersionNoDialog() {
        home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOnHomeOpensExitDialogAndStayClosesIt() {
        TvDriver tv = home();
        // The window count is taken first so that the exit dialog shows as exactly one extra
        // window, and closing it returns to the same count.
        int windows = TvDriver.windows().size();
        tv.key(TvDriver.keyCode("BACK"));
        assertEquals(windows + 1, TvDriver.windows().size());
        ImageView stay = (ImageView) TvDriver.topWindow().findViewById(R.id.exitapp_cancel_img);
        // Focus starts on stay, so OK closes the dialog instead of leaving the app.
        assertTrue(stay.isFocused());
        tv.key(TvDriver.keyCode("OK"));
        assertEquals(windows, TvDriver.windows().size());
        assertEquals("TVHomeMainAcitivity", tv.top().getClass().getSimpleName());
    }

    @Test
    public void aQueuedScoreUploadReachesTheServerSigned() {
        TvDriver tv = home();
        com.branelia.network2.bean.UserBean guest = AppParams.getInstance().getUserBean();
        com.branelia.network.model.HDUserModel old = new com.branelia.network.model.HDUserModel();
        old.userId = Long.valueOf(guest.getUserid());
        old.token = guest.getToken();
        AppParams.getInstance().setUser(old);
        // The older user model was filled from the guest's id and token just above; finally clears
        // it so later tests start without one.
        try {
            com.branelia.upload.UploadTaskManager.getInstance().addTask(new com.branelia.upload.UploadScoreTask(104, "L9", 7.5f, "Hi|7.5"));
            JsonObject p = null;
            // Polls every 100 ms, at most 50 times (about 5 s), stopping early once story 104's
            // progress holds score_L9.
            for (int i = 0; i < 50 && (p == null || !p.has("score_L9")); i++) {
                tv.waitMs(100);
                p = StubServerStarter.server().state.progress(guest.getUserid(), "104");
            }
            assertEquals(7.5f, p.get("score_L9").getAsFloat(), 0.001f);
            assertEquals(1, p.get("speak").getAsInt());
        } finally {
            AppParams.getInstance().setUser(null);
        }
    }

    @Test
    public void pushClientIdIsStoredOnTheServerForTheGuest() {
        TvDriver tv = home();
        // Waits 1.5 s beyond home() so that registering the push client id can reach the server
        // before it is compared.
        tv.waitMs(1500);
        String uid = AppParams.getInstance().getUserBean().getUserid();
        String cid = AppParams.getInstance().getClientId();
        assertNotNull(cid);
        assertEquals(cid, StubServerStarter.server().state.clientIdOf(uid));
    }
}
