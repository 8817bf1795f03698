package com.weltetia.sdk.oklog;

import android.util.Log;

/**
 * Debug log switch and output of the SDK modules.
 */
public class OKLog {
    /** debug logging on */
    public static boolean D = false;

    public static void d(String tag, String msg) {
        if (D) {
            Log.d(tag, msg);
        }
    }
}
