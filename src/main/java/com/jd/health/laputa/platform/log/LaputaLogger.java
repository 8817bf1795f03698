/*
 * Writes Laputa's messages to the Android log, under the tag "Laputa" unless one is given; debug
 * lines appear only while LaputaBuilder.isPrintLog() is true, and warnings are written regardless.
 */
package com.jd.health.laputa.platform.log;

import android.util.Log;

import com.jd.health.laputa.LaputaBuilder;

/**
 * Laputa's log: debug lines only while logging is on; warnings always.
 */
public class LaputaLogger {
    private static final String TAG = "Laputa";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LaputaBuilder.isPrintLog()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
