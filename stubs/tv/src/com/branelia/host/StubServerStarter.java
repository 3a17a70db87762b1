/* Part of the TV host stand-in: starts the content server stand-in once per JVM. */
package com.branelia.host;

import com.branelia.stubserver.StubServer;

public class StubServerStarter {
    private static String url;

    /** Starts the stub server on a free port once and returns its base URL. */
    public static synchronized String start() {
        if (url == null) {
            try {
                url = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return url;
    }

    /**
     * Plays the device's part for the libraries: on Dalvik, Retrofit and OkHttp take Android's
     * platform, so Retrofit calls back on the main thread as on a TV.
     */
    public static void device() {
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Points the app at the stub server unless a server is named already. */
    public static void useStubServer() {
        device();
        if (System.getProperty("branelia.server") == null) {
            System.setProperty("branelia.server", start());
        }
    }
}
