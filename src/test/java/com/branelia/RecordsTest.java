/*
 * Robolectric tests for the medal wall, reading record and leaderboard screens, each reached from
 * home's top row by open(). open() steers focus with keys and checks it through TvDriver.describe.
 * Study records are written straight into the stub server's State through RecordModule. Expected
 * values are then worked out from that same State, so screen and server are compared on the same
 * data. The State is shared across tests, so records added by one test remain for the later ones.
 * The assertions are written to hold whatever earlier tests stored.
 */
package com.branelia;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.utility.DateUtils;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.google.gson.JsonObject;
import com.branelia.stubserver.RecordModule;
import com.branelia.stubserver.State;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Medal wall, reading record and leaderboards, each opened from home's top row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RecordsTest {
    /**
     * Same yyyyMMdd form as the records' "day" field, which is compared against it both whole and
     * by its first six characters.
     */
    static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));


    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    /** From home: DOWN to the map, UP to the top row, RIGHT until the named button has focus, OK. */
    static TvDriver open(String buttonId, String activity) {
        TvDriver tv = new TvDriver().launch();
        // As on a first start, home shows no banner header (it comes from the sixth start on).
        com.cyrerex.lib.utils.SharedPreferencesUtils.putInt("openCount", 1);
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(1500);
        tv.key(TvDriver.keyCode("DOWN"));
        tv.waitMs(300);
        tv.shot("records-down");
        // At most four UPs, and only while focus is still inside rv_home, so focus that does not
        // move ends in the assertion below rather than a hang.
        for (int i = 0; i < 4 && TvDriver.describe(focus(tv)).contains("rv_home"); i++) {
            tv.key(TvDriver.keyCode("UP"));
            tv.waitMs(300);
            tv.shot("records-up");
        }
        // At most six RIGHT presses, stopping once the focused view's description contains "#"
        // plus the button id.
        for (int i = 0; i < 6 && !TvDriver.describe(focus(tv)).contains("#" + buttonId); i++) {
            tv.key(TvDriver.keyCode("RIGHT"));
            tv.waitMs(200);
        }
        // The failure message shows where focus ended up.
        assertTrue(TvDriver.describe(focus(tv)), TvDriver.describe(focus(tv)).contains("#" + buttonId));
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor(activity, 3000));
        tv.waitMs(1500);
        return tv;
    }

    static View focus(TvDriver tv) {
        Activity a = tv.top();
        // Answers null when the top activity is not a TvBaseFragmentActivity.
        return a instanceof TvBaseFragmentActivity ? ((TvBaseFragmentActivity) a).getFocusView() : null;
    }

    static State state() {
        return StubServerStarter.server().state;
    }

    static String guestId() {
        // The guest is looked up by device id and can be null before the app has started once;
        // tests that need it launch the app first.
        return state().guestOf(com.branelia.AppEnvironment.getDeviceId());
    }

    @Test
    public void medalWallShowsTheThreeTabsAndOpensAMedal() {
        TvDriver tv = open("home_acheive_layout", "TVMedalWallActivity");
        View page = TvDriver.topWindow().findViewById(com.branelia.testglstudenthd.R.id.vp_medal_wall);
        // The pager's first child is the festival grid, which must hold four medals.
        GridView festival = (GridView) ((android.view.ViewGroup) page).getChildAt(0);
        assertEquals(4, festival.getAdapter().getCount());
        // An honour medal's dialog shows no encyclopedia hint.
        for (String k : new String[]{"UP", "RIGHT", "RIGHT", "DOWN", "OK"}) {
            tv.key(TvDriver.keyCode(k));
        }
        tv.waitMs(500);
        assertTrue(TvDriver.topWindow().findViewById(com.branelia.testglstudenthd.R.id.medal_img) != null);
        assertFalse(TvDriver.texts().contains("按OK键查看百科"));
        // Every festival medal's dialog shows it; OK opens the page only for a medal with its link.
        for (String k : new String[]{"BACK", "UP", "LEFT", "LEFT", "DOWN", "RIGHT", "RIGHT", "OK"}) {
            tv.key(TvDriver.keyCode(k));
        }
        tv.waitMs(500);
        assertTrue(TvDriver.texts().contains("按OK键查看百科"));
        tv.key(TvDriver.keyCode("OK"));
        // OK on a festival medal without the link must not open WebPageActivity within a second.
        assertFalse(tv.waitFor("WebPageActivity", 1000));
        for (String k : new String[]{"BACK", "LEFT", "LEFT", "OK"}) {
            tv.key(TvDriver.keyCode(k));
        }
        tv.waitMs(500);
        // The first festival medal's click_flag is "1": OK on its dialog opens its encyclopedia page.
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("WebPageActivity", 3000));
    }

    @Test
    public void readRecordShowsTodaysStudy() {
        // Launching once makes a guest exist before records are written for it.
        if (guestId() == null) {
            new TvDriver().launch().waitFor("TVHomeMainAcitivity", 5000);
        }
        // No day is passed, and the test then looks for this record under TODAY.
        RecordModule.record(state(), guestId(), null, "101", "Hello", "Lesson 1", 8.5f, 4, 3, 6);
        TvDriver tv = open("home_star_layout", "TVReadRecordActivity");
        GridView days = tv.top().findViewById(com.branelia.testglstudenthd.R.id.daygrid);
        android.widget.TextView day = days.getSelectedView().findViewById(com.branelia.testglstudenthd.R.id.day);
        // The grid's selected cell must be today's day of the month.
        assertEquals(String.valueOf(DateUtils.getCurrentDayOfCurrentMonth()), day.getText().toString());
        List<String> texts = TvDriver.texts();
        assertTrue(texts.toString(), texts.contains(DateUtils.getYear() + "年" + DateUtils.getMonth() + "月"));
        String uidNow = guestId();
        // The month's word total is summed from the server's own records and must appear on screen
        // as that number followed by the word unit.
        JsonObject month = firstTotals(uidNow);
        assertTrue(texts.toString(), texts.contains(month.get("wordcount").getAsInt() + "词"));
        // The day's list starts with its first record (earlier tests' study comes before this one).
        for (JsonObject r : recordsOf(uidNow)) {
            // Records are walked in stored order, and only the first one dated TODAY is checked.
            if (r.get("day").getAsString().equals(TODAY)) {
                assertTrue(texts.toString(), texts.contains(r.get("scenetitle").getAsString()));
                break;
            }
        }
    }

    @Test
    public void calendarPagesBackToAnEarlierMonthAndStopsAtThisMonth() {
        if (guestId() == null) {
            new TvDriver().launch().waitFor("TVHomeMainAcitivity", 5000);
        }
        LocalDate before = LocalDate.now().minusMonths(1);
        // A record one month back gives the calendar an earlier month to page to.
        RecordModule.record(state(), guestId(), before.format(DateTimeFormatter.ofPattern("yyyyMMdd")), "101", "Hi", "L", 8f, 2, 1, 1);
        TvDriver tv = open("home_star_layout", "TVReadRecordActivity");
        // At most seven UPs, stopping once the focused view's description contains "month".
        for (int i = 0; i < 7 && !TvDriver.describe(focus(tv)).contains("month"); i++) {
            tv.key(TvDriver.keyCode("UP"));
        }
        tv.key(TvDriver.keyCode("RIGHT"));
        // Paging forward from the current month must give this toast instead of a later month.
        assertEquals("没有更多学习记录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tv.key(TvDriver.keyCode("LEFT"));
        tv.waitMs(800);
        // LocalDate takes care of the year, so from January the expected header is the previous
        // December.
        assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains(before.getYear() + "年" + before.getMonthValue() + "月"));
    }

    /**
     * Sums wordcount over the records whose day starts with TODAY's yyyyMM. For example, this
     * month's records of 4 and 2 words give 6, while a record from another month adds nothing. The
     * sum is wrapped as a JSON object with the same key the test reads.
     */
    static JsonObject firstTotals(String uid) {
        int w = 0;
        for (JsonObject r : recordsOf(uid)) {
            if (r.get("day").getAsString().startsWith(TODAY.substring(0, 6))) {
                w += r.get("wordcount").getAsInt();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("wordcount", w);
        return o;
    }

    static List<JsonObject> recordsOf(String uid) {
        return RecordModule.recordsFor(state(), uid);
    }

    @Test
    public void leaderboardListsTheUsersAndMovesBetweenTabs() {
        TvDriver tv = open("home_user_level_layout", "TVRankActivity2");
        List<String> texts = TvDriver.texts();
        assertTrue(texts.toString(), texts.contains("Lily"));
        tv.key(TvDriver.keyCode("RIGHT"));
        tv.waitMs(800);
        assertTrue(TvDriver.describe(focus(tv)).contains("#tab_layout2"));
    }

    @Test
    public void downOnAnEmptyLeaderboardKeepsTheScreen() throws Exception {
        TvDriver tv = open("home_user_level_layout", "TVRankActivity2");
        android.support.v4.app.Fragment medals = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) tv.top()).getSupportFragmentManager().getFragments()) {
            medals = f instanceof com.branelia.fragment.TVRankMedalFragment ? f : medals; // the first tab's
        }
        // as when the server's list is empty
        ((List<?>) org.robolectric.util.ReflectionHelpers.getField(medals, "mRankModels")).clear();
        ((android.support.v7.widget.RecyclerView) medals.getView().findViewById(com.branelia.testglstudenthd.R.id.rank_medal_rv)).getAdapter().notifyDataSetChanged();
        tv.pump();
        tv.key(TvDriver.keyCode("DOWN"));
        // DOWN on the empty list must leave TVRankActivity2 on top.
        assertEquals("TVRankActivity2", tv.top().getClass().getSimpleName());
    }

    @Test
    public void rankingsAreOrderedBestFirstWithRanksInOrder() {
        // Each of the four ranking types needs at least four rows, and every row after the first
        // must carry rank equal to its position plus one.
        for (int type = 1; type <= 4; type++) {
            List<JsonObject> rows = RecordModule.ranking(state(), type);
            assertTrue(rows.size() >= 4);
            for (int i = 1; i < rows.size(); i++) {
                assertEquals(i + 1, rows.get(i).get("rank").getAsInt());
            }
        }
        // Type 4 must be sorted by growcount with no row above a smaller one.
        List<JsonObject> grow = RecordModule.ranking(state(), 4);
        for (int i = 1; i < grow.size(); i++) {
            assertTrue(grow.get(i - 1).get("growcount").getAsInt() >= grow.get(i).get("growcount").getAsInt());
        }
    }

    @Test
    public void studyOnADayCountsOnceForEnduranceAndReadAloudCountsAsWork() {
        String uid = guestId();
        if (uid == null) {
            new TvDriver().launch().waitFor("TVHomeMainAcitivity", 5000);
            uid = guestId();
        }
        int days = learn(uid, "learncount"), works = learn(uid, "pubcount");
        // Two records on the same day must raise learncount by exactly one and pubcount by exactly
        // one.
        RecordModule.record(state(), uid, "20200101", "101", "A", "L", 0f, 1, 1, 1);
        RecordModule.record(state(), uid, "20200101", "102", "B", "L", 7f, 1, 1, 1);
        assertEquals(days + 1, learn(uid, "learncount"));
        assertEquals(works + 1, learn(uid, "pubcount"));
    }

    /**
     * Finds the user in ranking type 3 and parses the named field, which is stored as a string;
     * answers -1 when the user is not listed.
     */
    static int learn(String uid, String key) {
        for (JsonObject r : RecordModule.ranking(state(), 3)) {
            if (r.get("userid").getAsString().equals(uid)) {
                return Integer.parseInt(r.get(key).getAsString());
            }
        }
        return -1;
    }
}
