// org.webrtc stand-in (the vendor WebRTC build is not served): Logging over android.util.Log.
package org.webrtc;

import android.util.Log;

/**
 * Always uses android.util.Log; org.webrtc's Logging can instead hand messages to an injected
 * Loggable.
 */
public class Logging {
    public static void v(String tag, String msg) { Log.v(tag, msg); }
    public static void v(String tag, String msg, Throwable e) { Log.v(tag, msg, e); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void i(String tag, String msg, Throwable e) { Log.i(tag, msg, e); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void d(String tag, String msg, Throwable e) { Log.d(tag, msg, e); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable e) { Log.e(tag, msg, e); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void w(String tag, String msg, Throwable e) { Log.w(tag, msg, e); }
}
