/*
 * Debug-only logging under one fixed tag. d writes at info level and e at error level, each
 * joining several strings with spaces, while dformat builds a message with String.format and hands
 * it to d. Outside debug builds every method does nothing, and the file-log hook has an empty
 * body.
 */
package com.cyrerex.lib.utils;

import android.util.Log;

import com.branelia.AppConst;

import java.io.BufferedWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GyLog {
    
    private final static String APP_TAG = "BraneliaApp";
    
    private static final boolean FILE_LOG = false;
    
    static DateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmssSSS", Locale.getDefault());
    
    private static BufferedWriter bufferedWriter;

    public static void d(String... msgs) {
        if (AppConst.DEBUG) {
            // A null or empty argument list logs nothing.
            if (msgs == null || msgs.length == 0) return;
            
            if (msgs.length == 1) {
                Log.i(APP_TAG, msgs[0]);
                writeFileLog(APP_TAG, msgs[0]);
                return;
            }
            
            // Parts are joined with single spaces, but no space is added while the buffer is still
            // empty: d("a","b") logs "a b", and d("","b") logs "b".
            StringBuffer sb = new StringBuffer(msgs[0]);
            
            int len = msgs.length;
            for (int i = 1; i < len; ++i) {
                if (sb.length() > 0) sb.append(" ");
                sb.append(msgs[i]);
            }
            
            String log = sb.toString();
            Log.i(APP_TAG, log);
            writeFileLog(APP_TAG, log);
        }
    }

    public static void e(String... msgs) {
        if (AppConst.DEBUG) {
            if (msgs == null || msgs.length == 0) return;
            
            if (msgs.length == 1) {
                Log.e(APP_TAG, msgs[0]);
                writeFileLog(APP_TAG, msgs[0]);
                return;
            }
            
            StringBuffer sb = new StringBuffer(msgs[0]);
            
            int len = msgs.length;
            for (int i = 1; i < len; ++i) {
                if (sb.length() > 0) sb.append(" ");
                sb.append(msgs[i]);
            }
            
            String log = sb.toString();
            Log.e(APP_TAG, log);
            writeFileLog(APP_TAG, log);
        }
    }
    
    public static void dformat(String format, Object... args) {
        if (AppConst.DEBUG) {
            // Formatting runs only in debug builds; a format that does not match its arguments
            // throws here.
            String message = String.format(format, args);
            d(message);
        }
    }
    
    private static void writeFileLog(String tag, String log) {
    }
}
