/*
 * One static flag gates HTTP DNS debug and warning output, and the stack traces printed in
 * HostQueryTask and HttpDnsManager.
 */
package com.dorsania.saas.base;

import android.util.Log;

/**
 * 日志 Log 控制类
 */
public class HttpDnsLog {
	/**
	 * Off by default, so nothing is logged until setDebug(true) is called.
	 */
	private static boolean debug = false;

	protected static void logDebug(String msg) {
		if (debug) {
			Log.d("JH_HttpDNS", msg);
		}
	}

	public static void setDebug(boolean debugModeEnabled) {
		debug = debugModeEnabled;
	}

	public static boolean isDebug() {
		return debug;
	}

	protected static void logWarn(String msg) {
		if (debug) {
			Log.w("JH_HttpDNS", msg);
		}
	}
}
