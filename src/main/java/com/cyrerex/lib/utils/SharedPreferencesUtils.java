/*
 * Wraps one app-wide SharedPreferences store held in a static field, so initPreferences must run
 * before any other call. Until then, reads return false, 0 or an empty string rather than
 * defValue, writes return false, and clear and remove do nothing, because the null field throws
 * inside each try. Private keys append the current user id, and optionally the child id, taken
 * from AppParams, so values are stored per user. Every write goes through commit, which is
 * synchronous.
 */
package com.cyrerex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.branelia.AppParams;

public final class SharedPreferencesUtils {
	private SharedPreferencesUtils() {
	}

	/**
	 * Null until initPreferences runs, and never replaced after that, so a later call with a
	 * different spName has no effect.
	 */
	private static SharedPreferences preferences;

	public static void clear() {
		try {
			preferences.edit().clear().commit();
		} catch (Exception e) {
		}
	}

	public static boolean getBoolean(String key, boolean defValue) {
		// Returned only when the lookup throws, e.g. before initialization, in which case defValue
		// is not used.
		boolean value = false;
		try {
			value = preferences.getBoolean(key, defValue);
		} catch (Exception e) {
		}
		return value;
	}

	public static int getInt(String key, int defValue) {
		int value = 0;
		try {
			value = preferences.getInt(key, defValue);
		} catch (Exception e) {
		}
		return value;
	}

	public static long getLong(String key, long defValue) {
		long value = 0;
		try {
			value = preferences.getLong(key, defValue);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Appends the user id with no separator, e.g. key "theme" and user id 42 give "theme42".
	 */
	public static String getPrivateKey(String key) {
		// 拼上编号形成私有的key,所以配置需要放在初始化应用参数之后
		return key + AppParams.getInstance().getUserId();
	}

	/**
	 * The private key of the user and of the user's current child.
	 */
	public static String getPrivateKeyWitchChildrenId(String key) {
		// Adds "_" and the child id to the private key, e.g. "theme42_7".
		return getPrivateKey(key) + "_" + AppParams.getInstance().getChildrenId();
	}

	/**
	 * A string value; with isPrivate the key is the user's own (getPrivateKey).
	 */
	public static String get(String key, String defValue, boolean isPrivate) {
		return getString(isPrivate ? getPrivateKey(key) : key, defValue);
	}

	/**
	 * Uses the same key choice as get, so a value stored with a given isPrivate flag is read back
	 * with the same flag.
	 */
	public static boolean put(String key, String value, boolean isPrivate) {
		return putString(isPrivate ? getPrivateKey(key) : key, value);
	}

	/**
	 * Returns null if initPreferences has not run.
	 */
	public static SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public static String getString(String key, String defValue) {
		String value = "";
		try {
			value = preferences.getString(key, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static void initPreferences(Context context, String spName) {
		if (preferences == null) {
			// MODE_PRIVATE limits access to this app.
			preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		}
	}

	public static boolean putBoolean(String key, boolean value) {
		boolean result = false;
		try {
			preferences.edit().putBoolean(key, value).commit();
			// Set once commit returns without throwing; commit's own boolean result is not used.
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean putFloat(String key, float value) {
		boolean result = false;
		try {
			preferences.edit().putFloat(key, value).commit();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean putInt(String key, int value) {
		boolean result = false;
		try {
			preferences.edit().putInt(key, value).commit();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean putLong(String key, long value) {
		boolean result = false;
		try {
			preferences.edit().putLong(key, value).commit();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean putString(String key, String value) {
		boolean result = false;
		try {
			preferences.edit().putString(key, value).commit();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void remove(String key) {
		try {
			preferences.edit().remove(key).commit();
		} catch (Exception e) {
		}
	}
}
