/*
 * Tests that drive the TV app while HTTP GETs to the stub server play the phone. Each test opens
 * home, then reads whatever the TV asks the phone to do, either by decoding the QR code it shows
 * or by polling the server. It sends the phone's side over HTTP, waits, and checks what the TV
 * stored or showed. The helpers build on one another: http gives the raw body, json parses it, and
 * phoneLogin turns a login answer into query parameters. The after-hook drops the signed-in user
 * and saves, so the next test starts as a guest again.
 */
package com.branelia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.branelia.event.PushEvent;
import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.testglstudenthd.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.branelia.ui.study.BindActivity;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The phone jobs, with the parent's phone app played by HTTP requests to the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PhoneTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    /** A GET to the stub server, as the phone app or its browser sends it; answers the body. */
    static String http(String pathAndQuery) {
        try {
            // Absolute URLs, such as one decoded from a QR code, are used as they are; a relative
            // path gets the stub server's base from start() in front of it.
            HttpURLConnection c = (HttpURLConnection) new URL(pathAndQuery.startsWith("http")
                    ? pathAndQuery : StubServerStarter.start() + pathAndQuery).openConnection();
            // For a status of 400 or higher the error stream is read, so error bodies (such as the
            // errorCode checks below) can still be parsed.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies 4096-byte chunks until read answers -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            // Bodies are decoded as UTF-8 because several answers carry Chinese text that the
            // tests compare.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wraps every checked failure so the tests need no throws clause for it.
            throw new IllegalStateException(e);
        }
    }

    static JsonObject json(String pathAndQuery) {
        // The body must be a JSON object; anything else makes getAsJsonObject throw.
        return JsonParser.parseString(http(pathAndQuery)).getAsJsonObject();
    }

    /** The phone app signs in by phone number; answers "userid=..&token=.." for its calls. */
    static String phoneLogin(String phone) {
        JsonObject d = json("huiyue/phone/login?phone=" + phone).getAsJsonObject("data");
        // The result is joined onto other queries after "&", so it can stand as the phone's
        // credentials on any call.
        return "userid=" + d.get("id").getAsString() + "&token=" + d.get("token_tv").getAsString();
    }

    /** What the phone's camera reads from a QR code shown in an ImageView. */
    static String scan(View root, int id) throws Exception {
        // The drawable must be a BitmapDrawable; anything else fails with a ClassCastException.
        Bitmap bm = ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
        // One packed ARGB int per pixel, width times height of them.
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // QRCodeReader.decode throws when no code is found, so a missing or blank image fails the
        // test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    static TvDriver home() {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        // Lets home finish loading before keys are sent, because the key paths in the tests depend
        // on where focus lands.
        tv.waitMs(1500);
        return tv;
    }

    /** The TV goes back to its guest, as a new install would start. */
    @org.junit.After
    public void backToTheGuest() {
        AppParams.getInstance().setUserBean(null);
        // Saving after the null makes the cleared user stick across the next launch.
        AppParams.getInstance().saveAppParams();
    }

    @Test
    public void qrLoginReplacesTheGuest() throws Exception {
        TvDriver tv = home();
        // Kept so the test can show that the login swapped in a different user.
        String guest = AppParams.getInstance().getUserBean().getId();
        tv.key(TvDriver.keyCode("UP"));
        tv.key(TvDriver.keyCode("UP"));
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("TVLoginByQRCodeActivity", 3000));
        tv.waitMs(1500);
        String url = scan(TvDriver.topWindow(), R.id.login_qrcode_iv);
        assertTrue(url, url.contains("huiyue/TV/denglu.html?clientid=cid"));
        // The first GET, without a phone, must answer the login form. The second, with a phone
        // added, completes the login on the server.
        assertTrue(http(url).contains("<form"));
        assertTrue(http(url + "&phone=13900000016").contains("登录成功"));
        // Gives the TV time to pick up the finished login before its stored user is read.
        tv.waitMs(2500);
        assertEquals("13900000016", AppParams.getInstance().getUserBean().getPhone());
        assertNotEquals(guest, AppParams.getInstance().getUserBean().getId());
        assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains("家长0016"));
        assertEquals(View.GONE, TvDriver.topWindow().findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void bindingAPhoneStoresItsShowIdAndGoesOn() throws Exception {
        TvDriver tv = home();
        // As the lesson list does while no phone is bound (LessonListFragment:103).
        tv.top().startActivity(new Intent(tv.top(), BindActivity.class));
        assertTrue(tv.waitFor("BindActivity", 3000));
        tv.waitMs(1500);
        String text = scan(TvDriver.topWindow(), R.id.qrcode_img);
        String tvUser = String.valueOf(AppParams.getInstance().getUserId());
        // The QR code holds a relative request, bindTv with the TV's user id, so the phone side
        // can replay it under processAgent/ with its own credentials appended.
        assertEquals("bindTv?tvuserid=" + tvUser, text);
        String phone = phoneLogin("13900000015");
        JsonObject bound = json("processAgent/" + text + "&" + phone);
        // A flag of 0 is what every successful call in these tests answers; on failure the message
        // shows the whole reply.
        assertEquals(bound.toString(), 0, bound.get("flag").getAsInt());
        tv.waitMs(1500);
        String showid = json("processAgent/getUserInfo?" + phone).getAsJsonObject("data").get("showid").getAsString();
        // The showid the server gives the phone's user must match the TV's private preference
        // bind_showid; the "" default makes a missing value fail.
        assertEquals(showid, SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), ""));
        assertEquals(View.VISIBLE, TvDriver.topWindow().findViewById(R.id.bind_success_layout).getVisibility());
        // After the success layout, the bind screen returns to home without a key press.
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 3000));
    }

    /** Collects the pushes that reach the app, as its screens receive them. */
    public static class Pushes {
        /**
         * Filled by EventBus deliveries and read by the test only after unregistering.
         */
        final List<PushEvent> got = new ArrayList<>();

        @Subscribe
        public void onEvent(PushEvent e) {
            got.add(e);
        }
    }

    @Test
    public void phoneCommandsReachTheTvByTypeAndTvRequestsReachThePhone() {
        TvDriver tv = home();
        Pushes pushes = new Pushes();
        // Registered before any command is sent, so no push can arrive unseen.
        EventBus.getDefault().register(pushes);
        // tvAuth signs requests as the TV itself, while tvUser names the TV as the target on the
        // phone's calls.
        String tvAuth = "userid=" + AppParams.getInstance().getUserId() + "&token=" + AppParams.getInstance().getUserBean().getToken();
        String tvUser = "tvuserid=" + AppParams.getInstance().getUserId();
        String phone = phoneLogin("13900000013");
        // A second phone that is never bound, used for the refusal check.
        String stranger = phoneLogin("13900000099");
        assertEquals(0, json("processAgent/bindTv?" + tvUser + "&" + phone).get("flag").getAsInt());
        // Only the bound phone may command the TV.
        assertEquals(30001, json("processAgent/phoneCallTv?" + tvUser + "&type=1003&data=%7B%7D&" + stranger).get("errorCode").getAsInt());
        // The data parameter is URL-encoded JSON, here {"lessonid":"1"}.
        assertEquals(0, json("processAgent/phoneCallTv?" + tvUser + "&type=1003&data=%7B%22lessonid%22%3A%221%22%7D&" + phone).get("flag").getAsInt());
        assertEquals(0, json("processAgent/phoneCallTvRecordResult?" + tvUser + "&subtitle=Hi&score=8.5&wordscore=8.5&level=3&" + phone).get("flag").getAsInt());
        assertEquals(0, json("processAgent/phoneCallTvRecordWordResult?" + tvUser + "&word=cat&score=9&level=4&" + phone).get("flag").getAsInt());
        // Gives the pushes time to reach the app before the subscriber is removed.
        tv.waitMs(2500);
        EventBus.getDefault().unregister(pushes);
        List<Integer> types = new ArrayList<>();
        for (PushEvent e : pushes.got) {
            types.add(e.type);
        }
        // Only requires that these types arrived; order, repeats and extra types are not checked.
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(15, 13, 7, 101)));
        // Checks the payload only for the three types with known fields; other pushes are skipped.
        for (PushEvent e : pushes.got) {
            if (e.type == 13) {
                assertEquals(1003, e.dataJson.optInt("type"));
                assertTrue(e.dataJson.optString("data").contains("lessonid"));
            } else if (e.type == 7) {
                assertEquals(8.5, e.dataJson.optDouble("score"), 0.001);
            } else if (e.type == 101) {
                assertEquals("cat", e.dataJson.optString("word"));
            }
        }
        // The TV's requests wait for the bound phone, which reads (and so takes) them.
        assertEquals(0, json("processAgent/tvCallPhoneRecord?sceneid=101&lessonid=1&lineNum=2&subtitle=Hello&" + tvAuth).get("flag").getAsInt());
        JsonObject list = json("processAgent/getTvCallList?" + phone);
        assertEquals("Hello", list.getAsJsonArray("list").get(0).getAsJsonObject().get("subtitle").getAsString());
        // A second read of the same list comes back empty, which shows that the first read removed
        // the request.
        assertEquals(0, json("processAgent/getTvCallList?" + phone).getAsJsonArray("list").size());
    }
}
