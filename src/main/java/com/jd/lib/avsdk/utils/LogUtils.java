/*
 * Thin wrappers around WebRTC's Logging for the levels v, i, d, e and w. Each level has three
 * forms: a message alone and a message with a Throwable, both logged under the fixed tag avsdk,
 * and a form that takes the caller's own tag.
 */
package com.jd.lib.avsdk.utils;

import org.webrtc.Logging;

public class LogUtils {
    private static final String TAG = "avsdk";

    public static void v(String message) {
        Logging.v(TAG, message);
    }

    public static void v(String message, Throwable e) {
        Logging.v(TAG, message, e);
    }

    /**
     * Logs under the caller's tag; no Throwable form exists for a custom tag.
     */
    public static void v(String tag, String message) {
        Logging.v(tag, message);
    }

    public static void i(String message) {
        Logging.i(TAG, message);
    }

    public static void i(String message, Throwable e) {
        Logging.i(TAG, message, e);
    }

    public static void i(String tag, String message) {
        Logging.i(tag, message);
    }

    public static void d(String message) {
        Logging.d(TAG, message);
    }

    public static void d(String message, Throwable e) {
        Logging.d(TAG, message, e);
    }

    public static void d(String tag, String message) {
        Logging.d(tag, message);
    }

    public static void e(String message) {
        Logging.e(TAG, message);
    }

    public static void e(String message, Throwable e) {
        Logging.e(TAG, message, e);
    }

    public static void e(String tag, String message) {
        Logging.e(tag, message);
    }

    public static void w(String message) {
        Logging.w(TAG, message);
    }

    public static void w(String message, Throwable e) {
        Logging.w(TAG, message, e);
    }

    public static void w(String tag, String message) {
        Logging.w(tag, message);
    }
}
