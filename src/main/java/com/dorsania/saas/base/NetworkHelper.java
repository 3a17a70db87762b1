/*
 * Resolves host names to IP addresses through one HttpDnsManager fetched in the static
 * initializer, and reports whether an HTTP proxy is configured.
 */
package com.dorsania.saas.base;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

public class NetworkHelper {

    private static HttpDnsManager httpClient = null;

    static {
        httpClient = HttpDnsManager.getInstance();
    }

    public static String request(Context context, String host) {
        String result = null;

        // Each call turns off debug logging and installs a new HttpDnsEnabledCheck filter before
        // the lookup; any exception is printed and null returned.
        try {
            HttpDnsLog.setDebug(false);// 关闭调试日志
            HttpDnsEnabledCheck filter = new HttpDnsEnabledCheck(context);
            httpClient.setFilter(filter);
            result = httpClient.getIpByHost(host);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isProxyEnabled(Context context) {
        String host = "";
        int port = -1;
        // A missing port property becomes -1; a host set with no port therefore reports false,
        // while a non-numeric port makes parseInt throw out of this method.
        if (Build.VERSION.SDK_INT >= 14) { // Ice Cream Sandwich
            host = System.getProperty("http.proxyHost");
            String portValue = System.getProperty("http.proxyPort");
            if (portValue == null) {
                portValue = "-1";
            }
            port = Integer.parseInt(portValue);
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }
        if (host != null && port != -1) {
            return true;
        }
        return false;
    }

}
