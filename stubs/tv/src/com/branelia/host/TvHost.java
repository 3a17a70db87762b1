/*
 * Stand-in for the TV that hosts the app: starts the content server stand-in in-process (unless
 * -Dbranelia.server names one), points the app at it, starts the app under Robolectric on a
 * 1920x1080 television screen and reads remote keys from standard input, one a line:
 * UP DOWN LEFT RIGHT OK BACK MENU, digits, "wait MS", "start" (open the app again), "shot NAME", "quit".
 * After each it prints the intents sent to other apps, the top activity, the focused view and the
 * visible texts, and saves the screen under target/screens/.
 */
package com.branelia.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class TvHost {

    public static void main(String[] args) throws Exception {
        StubServerStarter.useStubServer();
        System.out.println("server: " + System.getProperty("branelia.server"));
        Result r = new JUnitCore().run(Session.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            TvDriver tv = new TvDriver().launch();
            System.out.println(tv.status());
            tv.shot("start");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            int told = 0;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // Maven's exec goal never closes the program's input, so a script ends with "quit".
                if (line.trim().equals("quit")) {
                    break;
                }
                System.out.println("> " + line.trim());
                if (!tv.command(line)) {
                    System.out.println("unknown command: " + line.trim());
                    continue;
                }
                for (; told < tv.outside.size(); told++) {
                    System.out.println("outside: " + tv.outside.get(told).getAction() + " " + tv.outside.get(told).getData());
                }
                System.out.println(tv.status());
            }
        }
    }
}
