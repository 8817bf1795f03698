package com.jd.lib.meeting.utils;

import android.util.Log;

import com.jd.jdrtc.EndpointInterface;

/**
 * Meeting log: to logcat, and also to the engine's log when asked (toSdk) and an endpoint is given.
 */
public class MeetingLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg, boolean toSdk, EndpointInterface endpoint) {
        Log.d(tag, msg);
        if (toSdk && endpoint != null) {
            endpoint.SdkLog(tag + " " + msg);
        }
    }

    public static void i(String tag, String msg, boolean toSdk, EndpointInterface endpoint) {
        Log.i(tag, msg);
        if (toSdk && endpoint != null) {
            endpoint.SdkLog(tag + " " + msg);
        }
    }
}
