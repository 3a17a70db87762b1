package com.branelia;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeGame {
    @BeforeClass
    public static void server() { StubServerStarter.useStubServer(); }

    @Test
    public void probe() throws Exception {
        TvDriver tv = com.branelia.GamesTest.toGameTab();
        String keys = System.getProperty("probe.keys", "");
        for (String k : keys.split(",")) {
            if (k.startsWith("w")) tv.waitMs(Long.parseLong(k.substring(1)));
            else if (k.startsWith("shot:")) tv.shot(k.substring(5));
            else if (k.startsWith("eval:")) System.out.println("PROBE eval " + eval(tv, k.substring(5)));
            else tv.key(TvDriver.keyCode(k));
            System.out.println("PROBE " + k + " -> " + tv.status().replace('\n', ' '));
        }
    }

    static Object f(Object o, Class<?> c, String n) throws Exception {
        java.lang.reflect.Field x = c.getDeclaredField(n); x.setAccessible(true); return x.get(o);
    }
    static String eval(TvDriver tv, String what) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (what.equals("puzzle")) {
            Object v = ((com.cyrerex.lib.ui.TvBaseFragmentActivity) tv.top()).getFocusView();
            if (v == null) v = ((com.cyrerex.lib.ui.TvBaseFragment) ((android.support.v4.app.FragmentActivity) tv.top()).getSupportFragmentManager().getFragments().get(0)).getFocusView();
            Class<?> base = com.branelia.widget.gamepuzzle.GyGameBaseView.class;
            Object kh = f(v, base, "keyHandler");
            sb.append("kh=" + kh + " sel=" + (v instanceof android.view.View ? ((android.view.View) v).isSelected() : "?"));
            for (Object m : (java.util.List<?>) f(v, base, "medalItems")) {
                com.branelia.widget.gamepuzzle.MedalItem mi = (com.branelia.widget.gamepuzzle.MedalItem) m;
                sb.append(" [src=" + (mi.srcPos == null ? null : (int) mi.srcPos.centerX() + "," + (int) mi.srcPos.centerY()) + " dst=" + (mi.dstPos == null ? null : (int) mi.dstPos.centerX() + "," + (int) mi.dstPos.centerY()) + " fin=" + mi.finished + " url=" + mi.url + "]");
            }
            if (kh != null) {
                Class<?> k = com.branelia.widget.gamekeyhandler.GameViewKeyHandler.class;
                Object s1 = f(kh, k, "selectedCard"), s2 = f(kh, k, "focusedCard");
                sb.append(" selected=" + (s1 == null ? null : ((com.branelia.widget.gamepuzzle.PlaceItem) s1).centerX() + "," + ((com.branelia.widget.gamepuzzle.PlaceItem) s1).centerY()));
                sb.append(" focused=" + (s2 == null ? null : ((com.branelia.widget.gamepuzzle.PlaceItem) s2).centerX() + "," + ((com.branelia.widget.gamepuzzle.PlaceItem) s2).centerY()));
            }
        }
        return sb.toString();
    }
}
