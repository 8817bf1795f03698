package com.jd.jdh_chat.util;

import android.util.Log;

/**
 * Log of the chat module (logcat tag "JDHChat"); report() records an anomaly worth reporting.
 */
public class JDHLogUtils {
    private static final String TAG = "JDHChat";
    private static final JDHLogUtils INSTANCE = new JDHLogUtils();

    public static JDHLogUtils getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void report(String msg, String where) {
        Log.w(TAG, where + ": " + msg);
    }
}
