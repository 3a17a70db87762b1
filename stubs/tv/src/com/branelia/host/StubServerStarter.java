/* Part of the TV host stand-in: starts the content server stand-in once per JVM. */
package com.branelia.host;

import com.branelia.stubserver.StubServer;

public class StubServerStarter {
    private static StubServer server;

    /** Starts the stub server on a free port once and returns its base URL. */
    public static synchronized String start() {
        return server().baseUrl();
    }

    /** The stub server of this JVM, started on first use; tests read or set its state. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.startServer(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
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
