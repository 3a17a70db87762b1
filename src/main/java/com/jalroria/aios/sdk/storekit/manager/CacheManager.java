/*
 * Holds device identity for the SDK as one shared instance: box ID and server IP in static fields,
 * plus a GUID and OS version string filled in by init. getBOXGUID and getBOXROM return nothing
 * useful until init has run.
 */
package com.jalroria.aios.sdk.storekit.manager;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jalroria.aios.utils.GetWifiMAC;
import com.jalroria.aios.utils.MD5;
import com.jalroria.aios.utils.ThtfLog;

public class CacheManager extends BaseManager
{

	private static CacheManager uniqueInstance = null;
	
	public static String BOX_ID = "";
	public static String newIp = null;
	
	public static String boxGUID;  // GUID地址
	
	public String boxVersion;  // Android版本信息


	public static CacheManager instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new CacheManager();

		}

		return uniqueInstance;
	}

	public String getBoxID() {
		return BOX_ID;
	}

	public String getEncode() {
		return "";
	}

	public void setNewIp(String newIp) {
		ThtfLog.i("TF-Store-kit", "seturl=" + newIp);

		CacheManager.newIp = newIp;
	}

	public String getNewIp() {
		ThtfLog.i("TF-Store-kit", "geturl=" + newIp);

		return newIp;
	}
	
	public void setBoxID(String boxID) {
		BOX_ID = boxID;
	}
	
	public String getBOXGUID() {
		if ("".equals(boxGUID) && boxGUID == null)
			return null;
		return boxGUID;
	}
	
	public String getBOXROM() {
		return boxVersion;
	}
	
	private void initBox() {
		long time =System.currentTimeMillis();  // 测试时间
		GetWifiMAC getMac = new GetWifiMAC(mContext);
		// The GUID is the MD5 of the Wi-Fi MAC. When no MAC is available, a fixed 32-character
		// value of the same length as an MD5 hex digest is used.
		boxGUID = getMac.getMac();
	if (boxGUID != null)
		boxGUID = MD5.md5(boxGUID);
	else
		boxGUID = "12345678901234567890123456789012"; // 获取不到MAC时的默认值
	
		// Combines the release name and the incremental build, separated by a space.
		boxVersion = Build.VERSION.RELEASE + " " + Build.VERSION.INCREMENTAL;

		// Logs how many milliseconds the setup took.
		Log.i("TF-STB", "initBox: " + (System.currentTimeMillis() - time));
	}
	
	/*
	 * Android版本
	 */
	public String getOSVersion() {
		String OSVersion = "android " + Build.VERSION.RELEASE;
		return OSVersion;
	}

	@Override
	public boolean init(Context context) {
		initBox();
		return true;
	}
	
}
