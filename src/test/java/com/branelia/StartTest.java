/*
 * Checks the app's start: the launch screen comes first and then gives way to home. It also checks
 * that the analytics settings class keeps settings passed to it after a first read, and empties
 * them on clean.
 */
package com.branelia;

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
public class StartTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    @Test
    public void splashOpensHomeAfterItsDelay() {
        TvDriver tv = new TvDriver().launch();
        assertEquals("TVLaunchActivity", tv.top().getClass().getSimpleName());
        // Reaching home within 5 s of launch covers the splash screen's delay.
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
    }

    @Test
    public void analyticsSettingsGivenAfterAReadAreReadAndCleanedAway() {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        com.dorsania.saas.base.JHConfig.getInstance(ctx);
        // The key is read once before any settings are given, so the following getInstance call is
        // tested after a read.
        com.dorsania.saas.base.JHConfig.getAppkey();
        // This getInstance call passes the key, channel and push id to keep.
        com.dorsania.saas.base.JHConfig.getInstance(ctx, "key1", "channel1", "push1");
        assertEquals("key1", com.dorsania.saas.base.JHConfig.getAppkey());
        assertEquals("channel1", com.dorsania.saas.base.JHConfig.getChannelId());
        assertEquals("push1", com.dorsania.saas.base.JHConfig.getPushid());
        com.dorsania.saas.base.JHConfig.clean();
        assertEquals("", com.dorsania.saas.base.JHConfig.getAppkey());
    }
}
