package com.branelia.tv;

import android.content.Intent;
import android.widget.TextView;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.pay.ali.OrderInfoUtil2_0;
import com.branelia.pay.ali.PayAli;
import com.branelia.testglstudenthd.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Extracted helper classes act on their outer screen through the members it really has (#12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HelperJoinTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    @Test
    public void keyboardHelperTypesAndSearchesLikeTheScreensOwnKeys() {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        tv.waitMs(500);
        tv.top().startActivity(new Intent(tv.top(), TVSeriesSearchActivity.class));
        tv.pump();
        assertTrue(tv.status(), tv.waitFor("TVSeriesSearchActivity", 3000));
        tv.waitMs(800);
        TVSeriesSearchActivity search = (TVSeriesSearchActivity) tv.top();
        KeyboardKeyClickListener keys = new KeyboardKeyClickListener(search);
        keys.onItemClick(null, null, 1, 0);   // "b"
        keys.onItemClick(null, null, 11, 0);  // "l"
        tv.waitMs(1000);
        TextView input = search.findViewById(R.id.search_input_text);
        assertEquals("BL", input.getText().toString());
        assertEquals(1, search.searchResultAdapter.getData().size());
        assertEquals("Bluey", search.searchResultAdapter.getData().get(0).title);
        keys.onItemClick(null, null, 26, 0);  // "del"
        assertEquals("B", input.getText().toString());
    }

    @Test
    public void aliOrderSignContentIsTheSortedParameters() {
        PayAli.AliProduct p = new PayAli.AliProduct(PayAli.getDufaultOrderId());
        p.subject = "Level A";
        p.body = "Level A";
        p.price = "0.01";
        Map<String, String> map = OrderInfoUtil2_0.buildOrderParamMap("app", p, false);
        String content = OrderInfoUtil2_0.getSignContent(map);
        assertTrue(content, content.startsWith("app_id=app&biz_content={"));
        assertTrue(content, content.contains("\"out_trade_no\":\"" + p.tradeNum + "\""));
        assertTrue(content, content.indexOf("&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA&timestamp=") > 0);
        assertTrue(content, content.endsWith("&version=1.0"));
    }
}
