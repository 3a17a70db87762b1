/*
 * Formats a duration in milliseconds as zero-padded minutes and seconds separated by a colon.
 */
package com.cyrerex.lib.utils;

public class TimeUtils {
	/**
	 * 格式化毫秒转为分秒
	 */
	public static String formatTime(long millis) {
		String time = "";
		try {
			// Drops partial seconds, e.g. 125900 ms gives 125 s, which is 2 min 5 s, output
			// "02:05"; minutes are not capped at 59.
			int seconds = (int) (millis / 1000);
			int minute = seconds / 60;
			int second = seconds % 60;
			StringBuffer sb = new StringBuffer();
			if (minute < 10) {
				sb.append("0");
			}
			sb.append(minute);
			sb.append(":");
			if (second < 10) {
				sb.append("0");
			}
			sb.append(second);
			time = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			time = String.valueOf(millis);
		}
		return time;
	}
}
