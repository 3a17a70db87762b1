package com.branelia;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.testglstudenthd.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The phone jobs, with the parent's phone app played by HTTP requests to the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    /** A GET to the stub server, as the phone app or its browser sends it; answers the body. */
    static String http(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(pathAndQuery.startsWith("http")
                    ? pathAndQuery : StubServerStarter.start() + pathAndQuery).openConnection();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject json(String pathAndQuery) {
        return JsonParser.parseString(http(pathAndQuery)).getAsJsonObject();
    }

    /** The phone app signs in by phone number; answers "userid=..&token=.." for its calls. */
    static String phoneLogin(String phone) {
        JsonObject d = json("huiyue/phone/login?phone=" + phone).getAsJsonObject("data");
        return "userid=" + d.get("id").getAsString() + "&token=" + d.get("token_tv").getAsString();
    }

    /** What the phone's camera reads from a QR code shown in an ImageView. */
    static String scan(View root, int id) throws Exception {
        Bitmap bm = ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    static TvDriver home() {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(1500);
        return tv;
    }

    @Test
    public void qrLoginReplacesTheGuest() throws Exception {
        TvDriver tv = home();
        String guest = AppParams.getInstance().getUserBean().getId();
        tv.key(TvDriver.keyCode("UP"));
        tv.key(TvDriver.keyCode("UP"));
        tv.key(TvDriver.keyCode("OK"));
        assertTrue(tv.waitFor("TVLoginByQRCodeActivity", 3000));
        tv.waitMs(1500);
        String url = scan(TvDriver.topWindow(), R.id.login_qrcode_iv);
        assertTrue(url, url.contains("huiyue/TV/denglu.html?clientid=cid"));
        assertTrue(http(url).contains("<form"));
        assertTrue(http(url + "&phone=13900000016").contains("登录成功"));
        tv.waitMs(2500);
        assertEquals("13900000016", AppParams.getInstance().getUserBean().getPhone());
        assertNotEquals(guest, AppParams.getInstance().getUserBean().getId());
        assertTrue(TvDriver.texts().toString(), TvDriver.texts().contains("家长0016"));
        assertEquals(View.GONE, TvDriver.topWindow().findViewById(R.id.login_layout).getVisibility());
    }
}
