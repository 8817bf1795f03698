/*
 * Gives server time as local time plus an offset, e.g. a server 1500 ms ahead gives an offset of
 * 1500.
 */
package jd.jszt.jimcore.core.ipc_global;

/**
 * 服务器时间：本地时间加上认证时算出的偏差
 */
public class ServerTime {
    private static volatile long sOffset;

    public static void update(long serverTimestamp) {
        // Zero or negative timestamps are ignored, so the previous offset stays, zero before any
        // update.
        if (serverTimestamp > 0) {
            sOffset = serverTimestamp - System.currentTimeMillis();
        }
    }

    public static long getServerTimestamp() {
        return System.currentTimeMillis() + sOffset;
    }
}
