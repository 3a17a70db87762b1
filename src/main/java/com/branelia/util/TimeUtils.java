/*
 * Parses colon-separated durations into milliseconds and reformats yyyyMMddHHmmss timestamps,
 * returning the partial sum or the input unchanged when parsing fails.
 */
package com.branelia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static int parseDurationMillis(String d, int factor) {
        int durationTime = 0;
        try {
            d = d.replace(" ", "");
            String[] fields = d.split(":");
            int n = fields.length;
            // Fields go right to left: the last is a fraction in 1/factor seconds capped at
            // factor, the next is seconds, every earlier one is minutes; "1:02:50" with factor 100
            // gives 500 + 2000 + 60000 = 62500.
            for (int i = n - 1; i >= 0; i--) {
                int val = Integer.valueOf(fields[i]);
                if (i == n - 1) {
                    if (val > factor) val = factor;
                    durationTime += val * 1000 / factor;
                } else if (i == n - 2) {
                    durationTime += val * 1000;
                } else {
                    durationTime += val * 1000 * 60;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return durationTime;
    }

    public static String formatDate(String date, String pattern) {
        SimpleDateFormat fmtIn = new SimpleDateFormat("yyyyMMddHHmmss");
        // Returned unchanged if the input does not parse as yyyyMMddHHmmss.
        String formatedDate = date;
        try {
            Date d = fmtIn.parse(date);
            SimpleDateFormat fmtOut = new SimpleDateFormat(pattern);
            formatedDate = fmtOut.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatedDate;
    }
}
