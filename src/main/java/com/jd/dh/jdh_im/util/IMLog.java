package com.jd.dh.jdh_im.util;

import android.util.Log;

/**
 * Log of the IM wrapper (logcat tag "JdhIm").
 */
public class IMLog {
    private static final String TAG = "JdhIm";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
