/*
 * Classifies the device's current network connection into short label strings using Android's
 * ConnectivityManager and TelephonyManager. getNetType first checks that at least one network
 * reports CONNECTED. It then picks a summary code (1 wifi, 2 mobile, 3 ethernet, 0 none) and wraps
 * it with the active network's extra info in a NetType. getStrNetworkType and isWifi read only
 * that summary code. Every system call is wrapped so that a failure degrades to an empty or
 * unknown result rather than throwing.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 *  网络工具类
 */
public class NetUtils {
    /**
     * Label values returned by getNetworkType; states that cannot be classified return the literal
     * "UNKNOW" instead of one of these.
     */
    public final static String NETWORK_TYPE_2G 		= "2g";
    public final static String NETWORK_TYPE_3G 		= "3g";
    public final static String NETWORK_TYPE_4G 		= "4g";
    public final static String NETWORK_TYPE_WIFI 	= "wifi";
    public final static String NETWORK_TYPE_ENTERNRT 	= "enterNet";

    /**
     * @Description:获取网络类型
     * @param context
     *            : Context 上下文
     * @return NetType
     */
    private static NetType getNetType(Context context) {
        // This empty NetType is returned unchanged when the connectivity service is missing or
        // nothing is connected, so callers never receive null.
        NetType netType = new NetType();

        ConnectivityManager mConnMgr = null;
        try {
            mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) { }
        if (mConnMgr == null) {
            return netType;
        }

        // Check if we are online
        if (!isNetworkAvailable(mConnMgr)) {
            return netType;
        }

        // Determine the type of the network we have
        int connType = getSummaryType(mConnMgr);

        // If reading the active network fails, networkInfo stays null; getExtraInfo then returns
        // its empty default rather than throwing.
        NetworkInfo networkInfo = null;
        try {
            networkInfo = mConnMgr.getActiveNetworkInfo();
        } catch (Throwable e) { }
        String apn = getExtraInfo(networkInfo);
        NetType net = new NetType(connType, apn, context);
        return net;
    }

    /**
     * Check if the current Internet connection is available
     *
     * @param mConnMgr
     * @return true if any network is connected
     */
    private static boolean isNetworkAvailable(ConnectivityManager mConnMgr) {
        try {
            // Scans every network, not just the active one; an entry whose state cannot be read is
            // treated as disconnected and the loop moves on to the next.
            NetworkInfo[] networkNetworkInfos = mConnMgr.getAllNetworkInfo();
            if (networkNetworkInfos == null) {
                return false;
            }
            for (NetworkInfo ni : networkNetworkInfos) {
                boolean isConnected = false;
                try {
                    isConnected = ni.getState() == NetworkInfo.State.CONNECTED;
                } catch (Throwable e) { }
                if (isConnected) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Get the type of network we are connected to
     *
     * @param mConnMgr
     * @return 1 for wifi, 2 for mobile, 3 for ethernet, 0 otherwise
     */
    private static int getSummaryType(ConnectivityManager mConnMgr) {
        // Get Wifi status
        NetworkInfo.State wifi = null;
        try {
            // getNetworkInfo may return null for a type the device lacks; the resulting exception
            // is swallowed, so that state stays null and cannot match any branch below.
            wifi = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable e) { }

        // Get mobile data connection status
        NetworkInfo.State mobile = null;
        try {
            mobile = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable e) { }

        // Get ethernet status
        NetworkInfo.State ethernet = null;
        try {
            ethernet = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
        } catch (Throwable e) { }

        // The branch order sets priority, and CONNECTING counts as up: with wifi CONNECTING and
        // mobile CONNECTED the result is 1, not 2.
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            return 1;
        } else if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            return 2;
        } else if (ethernet == NetworkInfo.State.CONNECTED || ethernet == NetworkInfo.State.CONNECTING) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Get the extra information about the network
     *
     * @param netInfo
     * @return the extra information, or "" if it cannot be read
     */
    private static String getExtraInfo(NetworkInfo netInfo) {
        String info = "";

        try {
            // A null netInfo throws here and is caught, so info keeps its empty default.
            info = netInfo.getExtraInfo();
        } catch (Throwable e) {
            if (Fresco.isLog) {
                Log.e("NetUtils", String.valueOf(e));
            }
        }
        return info;
    }

    /**
     * 功能描述:获得网络类型
     * 整型转换为字符类型
     *
     * @param context
     * @return String
     */
    public static String getNetworkType(Context context) {
        return getStrNetworkType(context);
    }

    /**
     * 获取网络类型
     * wifi、enterNet，移动网络中 GPRS、EDGE、CDMA 为2g，LTE 为4g，其余为3g，
     * 无法判断时返回 UNKNOW
     */
    private static String getStrNetworkType(Context context) {
        NetType netType = getNetType(context);
        if (netType.summaryType == 1) {
            return NETWORK_TYPE_WIFI;
        } else if (netType.summaryType == 2) {
            // Only mobile connections consult the telephony radio type to split the result into
            // 2g, 3g or 4g.
            TelephonyManager mTelephonyManager = null;
            try {
                mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Throwable e) { }
            if (mTelephonyManager != null) {
                int netType2 = mTelephonyManager.getNetworkType();
                switch (netType2) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return NETWORK_TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_LTE:// LTE
                        return NETWORK_TYPE_4G;
                    default:
                        // Any radio type not listed above, including unknown ones, is reported as
                        // 3g.
                        return NETWORK_TYPE_3G;
                }
            }
        } else if (netType.summaryType == 3) {
            return NETWORK_TYPE_ENTERNRT;
        }

        // Reached for summary 0, and for mobile when the TelephonyManager could not be obtained.
        return "UNKNOW";
    }

    public static boolean isWifi(Context context) {
        NetType netType = getNetType(context);
        // Ethernet (summary 3) also counts here, so this is true for either non-mobile connection
        // type.
        return netType.summaryType == 1 || netType.summaryType == 3;
    }
}
