/*
 * Date helpers built on java.util.Calendar and SimpleDateFormat with the default locale, plus two
 * calls handed on to TimeUtils. Each call creates a fresh Calendar or formatter, so results follow
 * the device's current time and time zone.
 */
package com.branelia.utility;

import com.branelia.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateUtils {

    /**
     * 服务器时间(yyyyMMddHHmmss)按pattern格式化, 解析失败时原样返回
     */
    public static String formatTime(String time, String pattern) {
        return TimeUtils.formatDate(time, pattern);
    }

    /**
     * 视频时间"mm:ss:ff"(ff为帧号)转换为毫秒, frameNumber为每秒帧数
     */
    public static int formatVideoDurationTime(String time, int frameNumber) {
        return TimeUtils.parseDurationMillis(time, frameNumber);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份, 1-12
     */
    public static int getMonth() {
        // Calendar months run 0-11, so 1 is added; January gives 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfCurrentMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月的天数, month为1-12
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops today's day of month; without it a day such as 31 would roll a 30-day
        // month into the next month before the maximum is read.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日期"yyyy-M-d"是星期几: 0为星期日, 1-6为星期一到星期六, 解析失败返回0
     */
    public static int getDayOfWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern accepts a one- or two-digit month and day.
            calendar.setTime(new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 gives 0 for Sunday
        // and 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 今天, yyyy-MM-dd
     */
    public static String getTodayTimeStr() {
        return format("yyyy-MM-dd");
    }

    /**
     * 今天, yyyyMMdd
     */
    public static String getTodayTimeStr2() {
        return format("yyyyMMdd");
    }

    /**
     * 当前时间精确到秒, yyyyMMddHHmmss
     */
    public static String getTodaySecondTimeStr() {
        return format("yyyyMMddHHmmss");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
