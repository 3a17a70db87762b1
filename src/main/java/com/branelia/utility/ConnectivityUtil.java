/*
 * Answers network questions through ConnectivityManager. It reports whether the active network is
 * available, whether Wi-Fi or mobile data is connected, and a coarse type code (0 none, 1 Wi-Fi, 2
 * other) with its label "None", "Wifi" or "Mobile". The three boolean checks return true for a
 * null context. They return false when any lookup throws.
 */
package com.branelia.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class ConnectivityUtil {
	public static boolean isNetworkAvailable(final Context ctx) {
		if (ctx == null) {
			return true;
		} else {

			boolean result = false;
			try {
				ConnectivityManager connMngr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo ni = connMngr.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no network. The exception that
				// ni.isAvailable() then throws is caught, so the result stays false.
				result = ni.isAvailable();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	public static boolean isWifiConnected(final Context ctx) {
		if (ctx == null) {
			return true;
		} else {

			boolean result = false;
			try {
				ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				// getNetworkInfo can return null on a device without that radio. The exception
				// that follows is caught the same way, and the method reports not connected.
				State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if (State.CONNECTED == state)
					result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}

	public static boolean isMobileConnected(final Context ctx) {
		if (ctx == null) {
			return true;
		} else {
			boolean result = false;
			try {
				ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				State state = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				if (State.CONNECTED == state)
					result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	public static int getNetType(final Context context) {
		int netType = 0; // none
		// Unlike the boolean checks, this has no null-context guard and no catch, so a null
		// context throws.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1; // wifi
		}
		else if (netType == 0) {
			netType = 2; // mobile or other
		}

		return netType;	
	}

	public static String getNetTypeStr(final Context context) {
		int type = getNetType(context);
		String ret = "None";
		if (type == 1) {
			ret = "Wifi";
		} else if (type == 2) {
			ret = "Mobile";
		}
		return ret;
	}
}
