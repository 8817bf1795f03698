/*
 * Thin wrapper over android.util.Log; String.valueOf turns a null message into "null", and e logs
 * the throwable's text with its stack trace.
 */
package com.jd.dh.common.tools.log;

import android.util.Log;

/**
 * The app's log helper.
 */
public class JdLogger {
    private static final String TAG = "JdLogger";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
