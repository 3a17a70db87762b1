/*
 * Writes messages to Android's log: logInfo at info level while the public enabled flag is true,
 * logTestError at error level when JHConfig.isTestEnable() is true.
 */
package com.dorsania.saas.base;

import android.util.Log;

/**
 * 打印日志类
 * 
 * 在此类中可以全局控制日志的开启和关闭
 *
 */
public class Logger {
    public static boolean enabled = true;

    public static void logInfo(String msg) {
        if(enabled) {
            Log.i("JH正式模式", msg);
        }
    }

    public static void logTestError(String msg) {
        if (JHConfig.isTestEnable()) {
            Log.e("JH测试模式", msg);
        }
    }
}
