package com.weltetia.lib.operation.log;

import android.util.Log;

/**
 * Log lines of the operation library, under one tag.
 */
public final class Logger {
    private static final String TAG = "Operation";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    private Logger() {
    }
}
