package jd.jszt.jimcore.tools.monitor;

import jd.jszt.jimcommonsdk.log.LogProxy;

/**
 * 埋点：连接、认证、tracker 等事件写入日志
 */
public class MonitorUtils {
    private static final String TAG = "MonitorUtils";

    public static void putTrack(String pin, String app, String event, String info) {
        putTrack(pin, app, event, info, "");
    }

    public static void putTrack(String pin, String app, String event, String info, String result) {
        LogProxy.d(TAG, "track event=" + event + " info=" + info + " result=" + result);
    }
}
