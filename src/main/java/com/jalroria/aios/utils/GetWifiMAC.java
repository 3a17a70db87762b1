/*
 * Reads a hardware address in two ways. getMac runs cat on the eth0 address file and returns its
 * first trimmed line, while getWifiMac asks WifiManager for the current connection's address. Both
 * return null when the value cannot be obtained.
 */
package com.jalroria.aios.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class GetWifiMAC {
	public Context context;

	public GetWifiMAC(Context context) {
		this.context = context;
	}


	public String getMac() {
		String macSerial = null;
		String str = "";
		Process pp = null;
		LineNumberReader input = null;
		try {
			pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);
			// str starts as "" so the loop is entered; the first non-null line wins, and output
			// that ends at once leaves macSerial null.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Destroying the process after closing the reader keeps the cat child from outliving
			// the call.
			if (pp != null) {
				pp.destroy();
			}
		}
		return macSerial;
	}

	/**
	 * 获得网卡地址
	 * 
	 * @return 网卡地址
	 */
	public String getWifiMac() {
		WifiInfo wi = null;
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service and missing connection info both fall through to a null result.
		if (wifi == null) {
			wi = null;
		} else {
			wi = wifi.getConnectionInfo();
		}
		String macAdd = null;
		if (wi != null) {
			macAdd = wi.getMacAddress();
		}
		return macAdd;
	}

}
