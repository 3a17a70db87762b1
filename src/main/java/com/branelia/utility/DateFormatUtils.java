/*
 * Splits fixed-position timestamps shaped like 20140923080854 (yyyyMMddHHmmss) into date and time
 * parts by substring index. It also converts between second counts, millisecond counts and
 * colon-separated display strings. Nothing is validated. A string shorter than the indices used
 * throws StringIndexOutOfBoundsException, and a non-digit field throws NumberFormatException.
 */
package com.branelia.utility;

import android.content.Context;

public class DateFormatUtils {
	/**
	 * 根据时间格式为20140923080854的字符串获得yyyy,mm.dd
	 * 
	 * @param date
	 * @return String[]{yyyy,mm,dd}
	 */
	public static String[] getYMD(String date) {
		String[] ymd = new String[3];
		ymd[0] = date.substring(0, 4);
		ymd[1] = date.substring(4, 6);
		// For an 8-character date such as "20140923", substring(6) gives "23". Longer strings take
		// only characters 6 to 7, so the time part is dropped.
		if (date.length() > 8) {
			ymd[2] = date.substring(6, 8);
		} else {
			ymd[2] = date.substring(6);
		}
		return ymd;
	}

	public static int[] getIntegerYMD(String[] ymdS) {
		int[] ymd = new int[ymdS.length];
		for (int i = 0; i < ymdS.length; ++i) {
			// Leading zeros parse cleanly, so "09" becomes 9.
			ymd[i] = Integer.parseInt(ymdS[i]);
		}
		return ymd;
	}

	/**
	 * 根据时间格式为20140923080854的字符串获得hh:mm
	 * 
	 * @param date
	 * @return 08:08
	 */
	public static String getHHMM(String date) {
		String hh = date.substring(8, 10);
		String mm = date.substring(10, 12);
		return hh + ":" + mm;
	}
	
	/**
	 * 根据时间格式为20140923080854的字符串获得hh:mm:ss
	 * 
	 * @param date
	 * @return 08:08:54
	 */
	public static String getHHMMSS(String date) {
		// Seconds are everything from index 12 onward, so "20140923080854" gives "08:08:54".
		String ss = date.substring(12);
		return getHHMM(date) + ":" + ss;
	}

	/**
	 * 根据格式为20140923080854的字符串获得 YYYY-MM-DD hh:mm
	 * 
	 * @param context
	 * @param date
	 * @return
	 */
	public static String getYMDHHMMwithh(Context context, String date) {
		String[] ymd = getYMD(date);
		return ymd[0] + "-" + ymd[1] + "-" + ymd[2] + " " + getHHMM(date);
	}

	public static String getYMDHHMMwithh2(Context context, String date) {
		String[] ymd = getYMD(date);
		return ymd[0] + "/" + ymd[1] + "/" + ymd[2] + " " + getHHMM(date);
	}

	/**
	 * Minutes are neither padded nor capped at 60. For example, 125 becomes "2:05" and 3700
	 * becomes "61:40".
	 */
	public static String getDuration(int duration) {
		int min = duration / 60;
		int sec = duration % 60;
		if (sec >= 10) {
			return min + ":" + sec;
		} else {
			return min + ":0" + sec;
		}
	}

    /**
     * 将00:35:14类型的string转换为毫秒数
     *
     * @param time
     * @return
     */

    public static int switchTime(String time) {

        String[] times = time.split(":");

        int[] res = new int[times.length];
        for(int i = 0; i < times.length; i++) {
            // Each field is weighted by 60 raised to the number of fields after it. For "00:35:14"
            // that is 0·3600000 + 35·60000 + 14·1000 = 2114000. Totals above about 596 hours
            // overflow the int.
            res[i] = Integer.parseInt(times[i]) * (int)Math.pow((double)60, times.length - i - 1) * 1000;
        }
        int resTime = 0;
        for(int i : res) {
            resTime += i;
        }
        return resTime;
    }

	/**
	 * 将秒数转换为00:30:12这种形式
	 * 
	 * @param duration
	 * @return
	 */
	public static String switchTime(int duration) {
		String res = "";
		// Under one hour the hour field is always "00". For example, 3725 gives minute 62 and hour
		// 1, which builds "01:02:05". Hours of 100 or more are printed in full.
		int minute = duration / 60;
		if (minute < 60) {
			if (minute < 10) {
				res = "00:0" + minute;
			} else {
				res = "00:" + minute;
			}
		} else {
			int hour = minute / 60;
			if (hour < 10) {
				res += "0" + hour + ":";
			} else {
				res += hour + ":";
			}

			if (minute % 60 < 10) {
				res += "0" + minute % 60;
			} else {
				res += minute % 60;
			}
		}
		int second = duration % 60;
		if (second < 10) {
			res += ":0" + second;
		} else {
			res += ":" + second;
		}
		return res;
	}

}
