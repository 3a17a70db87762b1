/*
 * Robolectric tests, run on a landscape TV-sized screen, for the two entry points shown here. The
 * first test builds a clock demo screen and checks its title and menu. The second launches the TV
 * home, starts the pay SDK on an order from the top activity, and checks the pay screen's text. It
 * then presses BACK and checks which result the SDK handed to the callback.
 */
package com.branelia;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.zy.paysdk.PayOrder2;
import com.zy.paysdk.Payment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ZY pay SDK's own start: its screen shows the order, and leaving it reports "not paid". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PaySdkTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    @Test
    public void theStoreClockDemoShowsTheServerTimeAndItsMenu() {
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(com.example.timetest1.MainActivity.class).setup().get();
        // Runs the work queued on the main looper, so the title is already set when it is read
        // below.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = ((android.widget.TextView) a.findViewById(com.branelia.testglstudenthd.R.id.action_bar_title)).getText().toString();
        // Thirteen digits is the width of a millisecond timestamp; the failure message shows the
        // text that did not match.
        assertTrue(shown, shown.matches("\\d{13}"));
        assertTrue(a.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(a)));
    }

    @Test
    public void zyPayScreenShowsOrderAndBackReportsFailure() {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        PayOrder2 order = new PayOrder2();
        order.setName("VIP");
        order.setPrice(5.5f);
        order.setQuantity(1);
        final List<String> results = new ArrayList<>();
        Payment payment = new Payment();
        payment.register(tv.app());
        // Each callback is stored as "code:id", so one string comparison at the end checks both
        // how many calls came and what they carried.
        payment.startPay(order, tv.top(), (code, id) -> results.add(code + ":" + id));
        tv.pump();
        assertEquals("PayMainActivity", tv.top().getClass().getSimpleName());
        // The price was set as 5.5f, so the screen must show it with two decimals, as "5.50".
        assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains("5.50"));
        assertTrue(TvDriver.texts().contains("商品：VIP"));
        tv.key(TvDriver.keyCode("BACK"));
        assertEquals("TVHomeMainAcitivity", tv.top().getClass().getSimpleName());
        // Exactly one callback, with code 0 and id "NULL", after leaving with BACK.
        assertEquals("[0:NULL]", results.toString());
    }
}
