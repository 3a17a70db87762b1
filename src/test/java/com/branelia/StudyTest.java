package com.branelia;

import android.app.Activity;
import android.view.KeyEvent;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StudyTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    static TvDriver toLevel() {
        TvDriver tv = new TvDriver().launch();
        // As on a first start, home shows no banner header (it comes from the sixth start on).
        com.cyrerex.lib.utils.SharedPreferencesUtils.putInt("openCount", 1);
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(2500);
        tv.key(TvDriver.keyCode("DOWN"));
        tv.waitMs(500);
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.status(), tv.waitFor("TVLevelDetailActivity", 3000));
        tv.waitMs(1500);
        return tv;
    }

    static android.widget.GridView grid(TvDriver tv) {
        return tv.top().findViewById(com.branelia.testglstudenthd.R.id.level_detail_gv);
    }

    /** OK on the grid's first story (the grid's own item click, as its onKeyDown does). */
    static void openFirstStory(TvDriver tv) {
        android.widget.GridView g = grid(tv);
        g.performItemClick(g.getChildAt(0), 0, 0);
        tv.pump();
    }

    @Test
    public void levelGridShowsItsStoriesAndOpensTheFirst() {
        TvDriver tv = toLevel();
        assertEquals(2, grid(tv).getCount());
        openFirstStory(tv);
        assertTrue(tv.waitFor("WatchTvActivity", 3000));
    }
}
