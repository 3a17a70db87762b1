// Stand-in for the TF ("tongfang") store SDK: ThtfLog, its log helper, writing to android.util.Log.
package com.jalroria.aios.utils;

import android.util.Log;

public class ThtfLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
