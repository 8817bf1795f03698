/*
 * Keeps the network timeouts as static fields. The connect, read and request timeouts start at
 * 5000 ms, and resetWifiEvn rewrites all four together from a Wi-Fi level.
 */
package jd.jszt.jimcore.core.utils;

import jd.jszt.jimcommonsdk.log.LogProxy;

public class NetworkConstantEvn {
    private static final String TAG = "NetworkConstantEvn";
    private static final int TIMEOUT_VAL_WIFI = 5000;//wifi
    private static final int TIMEOUT_VAL_4G = TIMEOUT_VAL_WIFI;//4g
    private static final int TIMEOUT_VAL_3G = 10000;//3G
    private static final int TIMEOUT_VAL_2G = 15000;//2G

    public static final int HEARTBEAT_INTERVAL_SEND = 30000;//心跳包间隔
    public static final int TCP_SOCKET_SO_TIMEOUT = 60 * 1000;//tcp读超时
    public static final int RECEIVED_PACKET_TIMEOUT = 60 * 1000;//接收数据包超时
    public static int HTTP_CONNECTION_TIMEOUT = TIMEOUT_VAL_WIFI;//网络连接超时
    public static int HTTP_READ_TIMEOUT = TIMEOUT_VAL_WIFI;//http读超时
    public static int TCP_CONNECT_TIMEOUT = TIMEOUT_VAL_WIFI;//tcp连接超时
    public static int TCP_PROTOCOL_REQUEST_TIMEOUT = TIMEOUT_VAL_WIFI;//协议请求超时

    public static void resetWifiEvn(int wifiLevel) { //reset超时时间 根据wifi level
        LogProxy.d(TAG, "resetWifiEvn.level=" + wifiLevel);
        // Each level below 4 adds 3000 ms: level 4 gives 5000, level 2 gives 11000 and level 0
        // gives 17000. A level above 4 drops below 5000, for example level 5 gives 2000.
        adjust(TIMEOUT_VAL_WIFI + 3 * (4 - wifiLevel) * 1000);
    }

    private static void adjust(int all) { //更新值
        LogProxy.d(TAG, "adjust.timeout=" + all);
        // All four mutable timeouts get the same value, while the final heartbeat, socket and
        // packet timeouts stay as they are.
        TCP_CONNECT_TIMEOUT = all;
        TCP_PROTOCOL_REQUEST_TIMEOUT = all;
        HTTP_CONNECTION_TIMEOUT = all;
        HTTP_READ_TIMEOUT = all;
    }
}
