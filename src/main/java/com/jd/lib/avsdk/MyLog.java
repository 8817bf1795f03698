/*
 * Thin logging helper whose d method passes straight to android.util.Log.d and returns its result.
 */
package com.jd.lib.avsdk;

import android.util.Log;

/**
 * 日志打印工具类
 */
public class MyLog {

    private static final String TAG = "MyLog";//默认TAG

    private static final boolean DEBUG = true;

    public static int d(String tag, String message) {
        return Log.d(tag, message);
    }

}
