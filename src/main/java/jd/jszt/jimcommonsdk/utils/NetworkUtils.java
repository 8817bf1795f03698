/*
 * Classifies and reports the device's current connection using Android's connectivity, telephony
 * and Wi-Fi services. Most queries start from a summary of whether a mobile or Wi-Fi link is
 * connected or connecting, with mobile taking precedence. They then refine that summary by
 * telephony network type into 2G/3G/4G labels, returned in several differently cased string forms.
 * NetType bundles the summary with SIM and operator details read once at construction, and
 * NetworkIDsInfo turns a NetType into IP, BSSID and SSID values. Other helpers log connection
 * details, run a one-packet ping and parse its output, or block a thread until one signal-strength
 * reading arrives, handing it back through a shared static field.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GSM;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

public class NetworkUtils {
    //Unknown network class.
    public static final String NETWORK_CLASS_UNKNOWN = "ACCESS_TYPE_OTHER";
    //WIFI NET WORK
    public static final String NETWORK_CLASS_WIFI = "ACCESS_TYPE_WIFI";
    //Class of broadly defined "2G" networks.
    public static final String NETWORK_CLASS_2G = "ACCESS_TYPE_2G";
    //Class of broadly defined "3G" networks.
    public static final String NETWORK_CLASS_3G = "ACCESS_TYPE_3G";
    //Class of broadly defined "4G" networks.
    public static final String NETWORK_CLASS_4G = "ACCESS_TYPE_4G";

    private static final int SUMMARY_TYPE_OTHER = 0;

    private static final int SUMMARY_TYPE_WIFI = 1;

    private static final int SUMMARY_TYPE_MOBILE = 2;

    /**
     * Written by getMobileNetworkSignal's listener and returned once its loop ends; because it is
     * static, a call whose listener never stores a value returns whatever an earlier call left
     * here.
     */
    private static String result = "";
    private static final String TAG = "NetUtils";
    private static boolean sIsUseProxy = true;

    public static String intToIp(int i) {

        int i1 = i & 0xFF;
        int i2 = (i >> 8) & 0xFF;
        int i3 = (i >> 16) & 0xFF;
        int i4 = (i >> 24) & 0xFF;

        return i != 0 ? (i1 + "." + i2 + "." + i3 + "." + i4) : null;
    }

    /**
     * Walks every interface and address and returns the first that is site-local (private ranges
     * such as 10.x, 172.16-31.x or 192.168.x) and neither loopback nor link-local. With several
     * private addresses the enumeration order decides; a device with only public addresses, or an
     * enumeration failure, yields null.
     */
    public static String getIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
                            && inetAddress.isSiteLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            LogProxy.e(TAG, "getIPAddress: ", ex);
        }
        return null;
    }

    /**
     * A Wi-Fi summary wins outright; otherwise the telephony type captured in the NetType goes
     * through the private switch below. With nothing connected getNetType returns a bare NetType
     * whose networkType is 0, which falls through to NETWORK_CLASS_UNKNOWN.
     */
    public static String getNetworkClass(Context context) {
        NetType netType = getNetType(context);
        // The literal 1 is NetType.SUMMARY_TYPE_WIFI.
        if (netType.summaryType == 1) {
            return NETWORK_CLASS_WIFI;
        }
        return getNetworkClass(netType.getNetworkType());
    }

    /**
     * Never returns null. A null context, a missing connectivity service or no connected interface
     * all give the bare NetType (summary 0, no SIM or operator data), since getSystemService runs
     * inside the try. Only a connected device reaches the three-argument constructor, which also
     * queries TelephonyManager.
     */
    public static NetType getNetType(Context context) {
        NetType localNetType = new NetType();
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
        }
        if (cm == null) {
            return localNetType;
        }
        NetworkInfo networkinfo = null;
        // 是否有网络连接
        boolean isNetworkAvailable = isNetworkAvailable(cm);
        if (!isNetworkAvailable) {
            return localNetType;
        }
        // 网络接入类型
        int summaryType = getSummaryType(cm);
        try {
            networkinfo = cm.getActiveNetworkInfo();
        } catch (Throwable tr) {
        }
        // The active network's extra info (on mobile typically the APN) ends up in the NetType's
        // extraInfo field; its detailType field stays null.
        String detailType = getExtraInfo(networkinfo);
        NetType netType = new NetType(context, summaryType, detailType);

        return netType;
    }

    /**
     * Mobile is checked before Wi-Fi, so with both connected or connecting the result is
     * SUMMARY_TYPE_MOBILE (2); Wi-Fi alone gives 1, anything else 0. A missing NetworkInfo for
     * either type throws inside its own try, leaving that state null so it fails both comparisons.
     */
    public static int getSummaryType(ConnectivityManager cm) {
        int summaryType = 0;
        State mobile = null;
        State wifi = null;
        try {
            mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable tr) {
        }
        try {
            wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable tr) {
        }
        if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
            summaryType = NetType.SUMMARY_TYPE_MOBILE;
        } else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
            summaryType = NetType.SUMMARY_TYPE_WIFI;
        }
        return summaryType;
    }

    /**
     * A null networkinfo throws inside the try, so the initial empty string is returned; otherwise
     * the platform's value comes back unchanged, and that value may itself be null.
     */
    public static String getExtraInfo(NetworkInfo networkinfo) {
        String detailType = "";
        try {
            detailType = networkinfo.getExtraInfo();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return detailType;
    }

    /**
     * A null context or an unavailable connectivity service reports false instead of throwing; the
     * actual test is delegated to the private overload.
     */
    public static final boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // 是否有网络连接
                isNetworkAvailable = isNetworkAvailable(cm);
            }
        }
        return isNetworkAvailable;
    }

    /**
     * True as soon as any known network reports isConnected, whatever its type. Connecting states
     * do not count here, unlike in getSummaryType, so a link that is only connecting makes
     * getNetType return the bare object before any summary is taken.
     */
    private static boolean isNetworkAvailable(ConnectivityManager cm) {
        try {
            NetworkInfo[] ns = cm.getAllNetworkInfo();
            for (NetworkInfo n : ns) {
                if (n.isConnected()) {
                    return true;
                }
            }
        } catch (Throwable tr) {
        }
        return false;
    }

    /**
     * Returns false only for a Wi-Fi summary; otherwise, even with no network at all, it answers
     * from TelephonyManager's current type. Only CDMA, EDGE and GPRS count, a narrower set than
     * getNetworkClass uses, which adds 1xRTT and IDEN. The context must be non-null for the
     * telephony lookup.
     */
    public static boolean is2GNetwork(Context context) {

        NetType netType = getNetType(context);
        if (netType.summaryType == 1) {
            return false;
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        return (TelephonyManager.NETWORK_TYPE_CDMA == networkType || TelephonyManager.NETWORK_TYPE_EDGE == networkType
                || TelephonyManager.NETWORK_TYPE_GPRS == networkType);
    }

    /**
     * Mobile takes priority in the summary, so this is false whenever a mobile link is also
     * connected or connecting.
     */
    public static boolean isWifi(Context context) {
        NetType netType = getNetType(context);
        if (netType.summaryType == NetType.SUMMARY_TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是wifi或者4G网络
     *
     * @param mContext mContext
     * @return
     */
    public static boolean isWiifOr4G(Context mContext) {
        // Each side calls getNetworkClass afresh, so connectivity and telephony are read up to
        // twice. Only LTE maps to the 4G class, so IWLAN or NR mobile links make this false.
        if (NETWORK_CLASS_WIFI.equals(NetworkUtils.getNetworkClass(mContext))
                || NETWORK_CLASS_4G.equals(NetworkUtils.getNetworkClass(mContext))) {
            return true;
        }
        return false;
    }

    /*
     * 仅读取当前的 wifi 休眠策略，读取结果未被使用。
     */
    public static void setWifiNeverSleep(Context context) {

        int wifiSetting = Settings.System.getInt(context.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, 0);
    }

    /**
     * 打印连网方式及网络状态
     *
     * @param context
     */
    public static void printNetworkInfo(Context context) {
        // Builds one log line: on mobile the first site-local address from getIPAddress; on Wi-Fi
        // the access point's BSSID, decoded IP and SSID. Any other summary logs an empty
        // description, and exceptions such as a missing Wi-Fi service are logged rather than
        // thrown.
        try {
            NetType netType = NetworkUtils.getNetType(context);
            if (netType != null) {
                StringBuffer sb = new StringBuffer();
                if (NetType.SUMMARY_TYPE_MOBILE == netType.summaryType) {
                    String ip = getIPAddress();
                    sb.append(String.format("移动网络 # IP=%s", ip));
                } else if (NetType.SUMMARY_TYPE_WIFI == netType.summaryType) {
                    // 获取WIFI管理器
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // 连接信息
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        int intIp = connectionInfo.getIpAddress();
                        String ip = intToIp(intIp);
                        sb.append(String.format("WIFI # MAC=%s , IP=%s , AP(access point)=%s", connectionInfo.getBSSID(), ip,
                                connectionInfo.getSSID()));
                    }
                }
                LogProxy.d(TAG, "当前连接上的网络信息：" + sb.toString());
            } else {
                LogProxy.d(TAG, "NetworkUtils.NetType 获取失败");
            }
        } catch (Exception e) {
            LogProxy.d(TAG, "NetworkUtils.printNetworkInfo.exception=" + e.toString());
        }
    }

    /**
     * <p>Title:getNetworkOperatorName</p>
     * <p>Description:获取网络运营商名称</p>
     *
     * @param context
     * @return
     */
    public static String getNetworkOperatorName(Context context) {
        LogProxy.d(TAG, "getNetworkOperatorName>>>");
        // The fallback label is returned when the operator name is null or empty, and also when
        // reading it throws, because s then keeps this initial value.
        String s = "未知";
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            s = manager.getNetworkOperatorName();
            if(TextUtils.isEmpty(s)){
                s="未知";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogProxy.d(TAG, "getNetworkOperatorName<<<");
        return s;
    }

    /**
     * <p>
     * Title:getNetworkType
     * </p>
     * <p>
     * Description:获取网络类型
     * </p>
     *
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        // Works from the mobile and Wi-Fi connection states, preferring mobile, and returns
        // upper-case "2G", "3G", "4G" or "WIFI". It returns null when neither link is up, when the
        // connectivity service is missing (the null manager throws inside each try), or when a
        // mobile type matches none of the three checks, for example NR.
        String s = null;
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        State mobile = null;
        State wifi = null;
        try {
            mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
            // The three checks run in order and each re-queries connectivity and telephony. The
            // mobile preference in their own summary means none of them bails out early here.
            if (NetworkUtils.is2GNetwork(context)) {
                s = "2G";
            } else if (NetworkUtils.is3GNetwork(context)) {
                s = "3G";
            } else if (NetworkUtils.is4GNetwork(context)) {
                s = "4G";
            }
        } else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
            s = "WIFI";
        }
        return s;
    }

    /**
     * <p>
     * Title:getWifiSignalLevel
     * </p>
     * <p>
     * Description:获取wifi 信号
     * </p>
     *
     * @param context
     * @return
     */
    public static int getWifiSignalLevel(Context context) {
        // Maps the connected access point's RSSI onto five buckets, 0 to 4, with
        // WifiManager.calculateSignalLevel, so a strong link near -50 dBm yields 4. A missing
        // connection, a null BSSID or any exception leaves 0, the same value as the weakest
        // bucket.
        LogProxy.d(TAG, "getWifiSignalLevel>>>");
        int level = 0;
        try {
            // 获取WIFI管理器
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // 连接信息
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                if (connectionInfo.getBSSID() != null) {
                    int i = connectionInfo.getRssi();
                    level = WifiManager.calculateSignalLevel(i, 5);
                    int speed = connectionInfo.getLinkSpeed();
                    // 网络名称
                    String bSSID = connectionInfo.getSSID();
                }
            }
        } catch (Exception e) {
        }
        LogProxy.d(TAG, "getWifiSignalLevel<<<");
        return level;
    }

    /**
     * 获取网络丢包率，时延
     *
     * @param ip
     * @return
     */
    public static String getNetWorkLoss(String ip) {
        // Runs the system ping once with ip appended to the command and scans its standard output
        // line by line, returning "lost:<loss> delay:<time>". Fields that never match stay empty,
        // giving "lost: delay:"; the call blocks until ping closes its output.
        LogProxy.d(TAG, "getNetWorkLoss>>>ip:" + ip);
        String time = "";
        String loss = "";
        // This local shadows the static field, so the method never touches the value shared with
        // getMobileNetworkSignal.
        String result = "";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ping -c 1 " + ip);

            BufferedReader buf = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));// 逐行读取ping命令的返回结果

            while (true) {
                String str = buf.readLine();
                if (str == null) {
                    break;
                }
                if (str.contains("packet loss")) {
                    int i = str.indexOf("received");
                    int j = str.indexOf("%");
                    // Adding 10 skips "received, " to reach the percentage: "1 packets
                    // transmitted, 1 received, 0% packet loss, time 0ms" yields "0". A differently
                    // worded line can make the indices invalid, which throws, leaves the loop
                    // through the catch below and keeps whatever was already parsed.
                    loss = str.substring(i + 10, j);

                }
                if (str.contains("avg")) {
                    // Searching from index 20 passes the slashes in the "min/avg/max/mdev" header
                    // and lands on the one after the minimum. For "rtt min/avg/max/mdev =
                    // 12.345/23.456/34.567/1.000 ms" that slash is at 29 and the next dot at 32,
                    // so time becomes "23ms", the integer part of the average.
                    int i = str.indexOf("/", 20);
                    int j = str.indexOf(".", i);
                    time = str.substring(i + 1, j) + "ms";
                }
                LogProxy.d(TAG, "getNetWorkLoss>>>str:" + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Destroying the process in finally keeps the ping child from outliving the call even
            // when reading or parsing throws.
            if (p != null) {
                p.destroy();
            }
        }
        result = "lost:" + loss + " delay:" + time;
        LogProxy.d(TAG, "getNetWorkLoss>>>result:" + result);
        return result;
    }

    /**
     * <p>
     * Title:hasSimCard
     * </p>
     * <p>
     * Description:是否包含SIM卡
     * </p>
     *
     * @param context
     * @return
     */
    public static boolean hasSimCard(Context context) {
        // Only ABSENT and UNKNOWN count as no card; every other state, including locked or
        // not-ready cards, returns true.
        boolean flag = true;
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = mgr.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                flag = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * <p>
     * Title:getMobileNetworkSignal
     * </p>
     * <p>
     * Description: 获取信号强度
     * </p>
     */
    public static String getMobileNetworkSignal(Context context) {
        // Blocks the calling thread until the first signal-strength callback: it makes the thread
        // a looper thread, registers the listener, and Looper.loop returns only when the callback
        // quits it. Looper.prepare throws if the thread already has a looper, so this cannot run
        // on the main thread; if no callback arrives the call never returns.
        final TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Looper.prepare();
        // Created after Looper.prepare, so the listener's callbacks are delivered on this thread's
        // looper, the same looper the callback later quits.
        PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                String ssignal = signalStrength.toString();
                String[] parts = ssignal.split(" ");
                // On LTE with a GSM-style reading the value is the tenth space-separated token of
                // SignalStrength.toString(); every other case uses the lower of the CDMA and EVDO
                // dBm readings.
                if (mTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    int Itedbm;
                    if (signalStrength.isGsm()) {
                        Itedbm = Integer.parseInt(parts[9]);
                    } else {
                        int evdoRssi = signalStrength.getCdmaDbm();
                        int lteRssi = signalStrength.getEvdoDbm();
                        Itedbm = evdoRssi < lteRssi ? evdoRssi : lteRssi;
                    }
                    result = Itedbm + "dbm";
                } else {
                    int dbm1 = signalStrength.getCdmaDbm();
                    int dbm2 = signalStrength.getEvdoDbm();
                    int dbm = dbm1 < dbm2 ? dbm1 : dbm2;
                    Log.i("NetWorkUtil", "else dbm：" + dbm);
                    result = dbm + "dbm";
                }
                super.onSignalStrengthsChanged(signalStrength);
                // Unregistering before quitting stops further callbacks; quitting this thread's
                // looper is what lets Looper.loop below return and the stored result be read.
                mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                Looper.myLooper().quit();
            }

            public void onServiceStateChanged(ServiceState serviceState) {
                super.onServiceStateChanged(serviceState);
            }

            public void onCellLocationChanged(CellLocation location) {
                if (location instanceof GsmCellLocation) {
                    int mCid = ((GsmCellLocation) location).getCid();
                } else if (location instanceof CdmaCellLocation) {
                    int mCid = ((CdmaCellLocation) location).getBaseStationId();
                }
            }
        };
        // Callbacks are queued on this thread's looper and are handled only once loop starts, so
        // nothing is lost between registering and looping.
        mTelephonyManager.listen(listener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        Looper.loop();
        return result;
    }

    /****
     * <p>Title:getConnectParam</p>
     * <p>Description:获取连接相关参数</p>
     * @param context
     * @param ip
     * @return
     */
    public static String getConnectParam(Context context,String ip){
        // Joins four parts with "-": the given ip, the operator name or its fallback label,
        // getCurrentNetType's lower-case type and the Wi-Fi level 0 to 4. Each part queries the
        // system on its own, so they can reflect slightly different moments.
        LogUtils.d(TAG, "getConnectParam>>>");
        StringBuilder strBuilder=new StringBuilder();
        strBuilder.append("ip:"+ip);
        strBuilder.append("-");
        strBuilder.append("运营商:"+getNetworkOperatorName(context));
        strBuilder.append("-");
        strBuilder.append("网络类型:"+getCurrentNetType(context));
        strBuilder.append("-");
        strBuilder.append("wifi信号:"+getWifiSignalLevel(context));
        LogUtils.d(TAG, strBuilder.toString());
        LogUtils.d(TAG, "getConnectParam<<<");
        return strBuilder.toString();
    }
    /****
     * 判断是否是3g网络
     *
     * @param context
     * @return boolean
     */
    public static boolean is3GNetwork(Context context) {
        // Returns false only for a Wi-Fi summary; with no network getNetType1 gives 0, so the
        // telephony type is still checked. The ten listed types are the same 3G set used by
        // getCurrentNetType.
        int type=getNetType1(context);
        if(type==1){
            return false;
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        LogProxy.d(TAG, "Net work type:"+networkType);
        return (TelephonyManager.NETWORK_TYPE_HSDPA == networkType
                || TelephonyManager.NETWORK_TYPE_TD_SCDMA == networkType
                || TelephonyManager.NETWORK_TYPE_EVDO_0 == networkType
                || TelephonyManager.NETWORK_TYPE_HSPAP == networkType
                || TelephonyManager.NETWORK_TYPE_EVDO_A == networkType
                || TelephonyManager.NETWORK_TYPE_EVDO_B == networkType
                || TelephonyManager.NETWORK_TYPE_HSPA == networkType
                || TelephonyManager.NETWORK_TYPE_EHRPD == networkType
                || TelephonyManager.NETWORK_TYPE_HSUPA == networkType
                || TelephonyManager.NETWORK_TYPE_UMTS == networkType);
    }

    /***
     * 判断是否是4g网络
     */
    public static boolean is4GNetwork(Context context) {
        // LTE and IWLAN both count as 4G here, while getNetworkClass maps only LTE to its 4G
        // class.
        int type=getNetType1(context);
        if(type==1){
            return false;
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        LogProxy.d(TAG, "Network type: "+networkType);
        return (TelephonyManager.NETWORK_TYPE_LTE == networkType
                || TelephonyManager.NETWORK_TYPE_IWLAN == networkType
        );
    }
    /**
     * Used by the 3G and 4G checks: returns the bare summary code (0, 1 or 2) without building a
     * NetType or reading telephony, and 0 when nothing is connected.
     */
    private static int getNetType1(Context context){
        boolean isNetworkAvailable = isNetworkAvailable(context);
        if (!isNetworkAvailable) {
            return 0;
        }
        // 网络接入类型
        int summaryType = getSummaryType(context);
        return summaryType;
    }
    /**
     * Applies the same mobile-before-Wi-Fi rule as the public ConnectivityManager overload, with a
     * guard that returns 0 when the connectivity service cannot be obtained.
     */
    private static int getSummaryType(Context context) {
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cm == null) {
            return 0;
        }
        int summaryType = 0;
        State mobile = null;
        State wifi = null;
        try {
            mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        try {
            wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
            summaryType = NetType.SUMMARY_TYPE_MOBILE;
        } else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
            summaryType = NetType.SUMMARY_TYPE_WIFI;
        }
        return summaryType;
    }
    // 根据当前活动网络的子类型返回 2g/3g/4g/5g，没有活动网络时返回 wifi
    public static String getCurrentNetType(Context context) {
        // Works from the active network's type and subtype rather than connected states. Wi-Fi
        // gives "wifi"; a mobile subtype outside the listed sets, any other network type such as
        // Ethernet, or any exception gives the empty string.
        LogProxy.d(TAG, "getCurrentNetType>>>");
        try {
            String type = "";
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                type = "wifi";
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = info.getSubtype();
                    if (subType == NETWORK_TYPE_GSM ||
                            subType == NETWORK_TYPE_GPRS ||
                            subType == NETWORK_TYPE_CDMA ||
                            subType == NETWORK_TYPE_EDGE ||
                            subType == NETWORK_TYPE_1xRTT ||
                            subType == NETWORK_TYPE_IDEN) {
                        type = "2g";
                    } else if (subType == NETWORK_TYPE_TD_SCDMA ||
                            subType == NETWORK_TYPE_EVDO_A ||
                            subType == NETWORK_TYPE_UMTS ||
                            subType == NETWORK_TYPE_EVDO_0 ||
                            subType == NETWORK_TYPE_HSDPA ||
                            subType == NETWORK_TYPE_HSUPA ||
                            subType == NETWORK_TYPE_HSPA ||
                            subType == NETWORK_TYPE_EVDO_B ||
                            subType == NETWORK_TYPE_EHRPD ||
                            subType == NETWORK_TYPE_HSPAP) {
                        type = "3g";
                    } else if (subType == NETWORK_TYPE_LTE || subType == NETWORK_TYPE_IWLAN) {
                        type = "4g";
                    } else if (subType == NETWORK_TYPE_NR) {
                        type = "5g";
                    }
                }
            }
            LogProxy.d(TAG, "getCurrentNetType<<<");
            return type;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * <p>
     * Title:getNetworkClass
     * </p>
     * <p>
     * Description:取网络类型的说明
     * </p>
     *
     * @param networkType
     * @return
     */
    private static String getNetworkClass(int networkType) {
        // Only LTE maps to the 4G class; IWLAN, NR, GSM and unrecognised values, including 0, fall
        // through to NETWORK_CLASS_UNKNOWN.
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_TD_SCDMA:
                return NETWORK_CLASS_3G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4G;
        }
        return NETWORK_CLASS_UNKNOWN;
    }

    /**
     * 当前的连接网络信息
     */
    public static class NetworkIDsInfo {
        /**
         * Kept for the Wi-Fi lookup. The caller must assign netType before obtainNetworkInfo,
         * which reads it but never sets it.
         */
        private Context context = null;
        public NetType netType = null;
        public String ip = null;
        public String bssid = null;
        public String ssid = null;

        public NetworkIDsInfo(Context context) {
            this.context = context;
        }

        /**
         * Also resets netType, so obtainNetworkInfo after clear leaves every identifier null until
         * a new NetType is assigned.
         */
        public void clear() {
            netType = null;
            ip = null;
            bssid = null;
            ssid = null;
        }

        /**
         * Clears the previous identifiers first so values from an earlier call never survive. A
         * mobile summary fills only ip; Wi-Fi fills ip, bssid and ssid from WifiInfo; no NetType
         * or summary 0 leaves all three null. The branch follows the stored NetType's summary, not
         * a fresh connectivity query.
         */
        public void obtainNetworkInfo() {
            ip = null;
            bssid = null;
            ssid = null;
            if (netType != null) {
                StringBuffer sb = new StringBuffer();
                if (NetType.SUMMARY_TYPE_MOBILE == netType.summaryType) {
                    ip = NetworkUtils.getIPAddress();
                    sb.append("\n获取移动网络信息");
                    sb.append("\n获取移动网络IP地址：" + ip);
                } else if (NetType.SUMMARY_TYPE_WIFI == netType.summaryType) {
                    // 获取WIFI管理器
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // 连接信息
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        int intIp = connectionInfo.getIpAddress();
                        ip = NetworkUtils.intToIp(intIp);
                        bssid = connectionInfo.getBSSID();
                        ssid = connectionInfo.getSSID();

                        sb.append("\n获取wifi网络信息");
                        sb.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）：" + bssid);
                        sb.append("\n获取IP 字符串地址：" + ip);
                        sb.append("\n获取SSID（所连接的WIFI的网络名称）：" + ssid);
                    }
                }
                LogProxy.d(TAG, "JIMCore->当前连接上的网络信息如下：" + sb.toString());
            }
        }
    }

    /**
     * 网络类型
     */
    public static class NetType {
        /**
         * Codes returned by getNSP: -1 means no usable SIM or operator data, 0 an operator
         * matching none of the three listed.
         */
        public final static int NSP_NO = -1;

        public final static int NSP_OTHER = 0;

        public final static int NSP_CHINA_MOBILE = 1;// 中国移动通信集团

        public final static int NSP_CHINA_UNICOM = 2;// 中国联合网络通信集团

        public final static int NSP_CHINA_TELECOM = 3;// 中国电信运营商

        public final static int SUMMARY_TYPE_OTHER = 0;

        public final static int SUMMARY_TYPE_WIFI = 1;

        public final static int SUMMARY_TYPE_MOBILE = 2;

        /**
         * Stays 0 for objects from the no-argument constructor, which getNetType returns when
         * nothing is connected.
         */
        public int summaryType = 0; // 汇总类型：MOBILE、WIFI、OTHER
        public String detailType; // 详细类型：APN
        public String proxyHost; // 代理主机
        public Integer proxyPort; // 代理端口

        public String networkOperator; // 当前使用的运营商的数字创建一个MNC代码识别和MCC的组合。
        public String networkOperatorName; // 当前的运营商名称
        public int networkType; // 当前移动终端的网络类型
        public String networkTypeName; // 当前移动终端的网络类型说明
        public Integer simState; // 指示SIM卡的状态
        public String extraInfo; // 网络附加信息

        /**
         * Every field keeps its default: summary 0, networkType 0 and null SIM and operator data,
         * so getNSP returns NSP_NO.
         */
        public NetType() {
        }

        /**
         * The value passed as detailType is stored in extraInfo. Telephony details are read right
         * away, so the object is a snapshot from construction time.
         */
        public NetType(Context context, int summaryType, String detailType) {
            this.summaryType = summaryType;
            this.extraInfo = detailType;

            // 获取 Sim And Op 信息 ，@see simState,networkOperator,networkOperatorName,
            // networkType,networkTypeName
            getSimAndOperatorInfo(context);
        }

        /**
         * Each query has its own try, so one failing call leaves only its own field unset, and a
         * null TelephonyManager leaves all of them unset. The context itself must be non-null
         * because getSystemService runs outside the tries.
         */
        private void getSimAndOperatorInfo(Context context) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                simState = manager.getSimState(); // 指示SIM卡的状态
            } catch (Throwable tr) {
            }
            try {
                networkOperatorName = manager.getNetworkOperatorName(); // 当前的运营商名称
            } catch (Throwable tr) {
            }
            try {
                networkOperator = manager.getNetworkOperator(); // 当前使用的运营商的数字创建一个MNC代码识别和MCC的组合。
            } catch (Throwable tr) {
            }
            try {
                networkType = manager.getNetworkType(); // 当前移动终端的网络类型
                networkTypeName = getNetworkTypeName(networkType); // 当前移动终端的网络类型说明
            } catch (Throwable tr) {
            }
        }

        /**
         * 获取网络提供商（Network service provider） 哪个运营商提供
         *
         * @return
         */
        public int getNSP() {

            // A null or UNKNOWN SIM state gives NSP_NO before any matching. Otherwise the
            // NSP_CHINA_MOBILE strings are tried first, then NSP_CHINA_TELECOM, then
            // NSP_CHINA_UNICOM, comparing names case-insensitively and the numeric operator code
            // as text. A blank name with code "46001", for example, gives NSP_CHINA_UNICOM.
            int networkServiceProvider = NSP_NO;

            if ((simState != null) && (TelephonyManager.SIM_STATE_UNKNOWN != simState)) {
                if ((TextUtils.isEmpty(networkOperatorName)) && (TextUtils.isEmpty(networkOperator))) {
                    networkServiceProvider = NSP_NO;
                } else {
                    if (("中国移动".equalsIgnoreCase(networkOperatorName)) || ("CMCC".equalsIgnoreCase(networkOperatorName)) || ("46000".equalsIgnoreCase(networkOperator) || "China Mobile".equalsIgnoreCase(networkOperatorName))) {
                        networkServiceProvider = NSP_CHINA_MOBILE;
                    } else if ("中国电信".equalsIgnoreCase(networkOperatorName) || ("China Telecom".equalsIgnoreCase(networkOperatorName)) || ("46003".equalsIgnoreCase(networkOperator))) {
                        networkServiceProvider = NSP_CHINA_TELECOM;
                    } else if (("中国联通".equalsIgnoreCase(networkOperatorName)) || ("China Unicom".equalsIgnoreCase(networkOperatorName)) || ("46001".equalsIgnoreCase(networkOperator))
                            || ("CU-GSM".equalsIgnoreCase(networkOperatorName))) {
                        networkServiceProvider = NSP_CHINA_UNICOM;
                    } else {
                        networkServiceProvider = NSP_OTHER;
                    }
                }
            }
            return networkServiceProvider;
        }

        public int getNetworkType() {
            return networkType;
        }

        public String getProxyHost() {
            // On Wi-Fi this returns null and leaves the stored proxyHost and proxyPort untouched.
            // Otherwise it reads the system default proxy, stores host and port, and returns the
            // host. getProxyPort only reports what an earlier non-Wi-Fi call here stored, so call
            // this first.
            String proxyHost = Proxy.getDefaultHost();
            if (SUMMARY_TYPE_WIFI == summaryType) {
                proxyHost = null;
            } else {
                this.proxyHost = proxyHost;
                this.proxyPort = Proxy.getDefaultPort();
            }
            return proxyHost;
        }

        public Integer getProxyPort() {
            return proxyPort;
        }

        /**
         * Only the ten types listed get names; LTE, HSPAP, EHRPD, NR and every other value become
         * "UNKNOWN".
         */
        public String getNetworkTypeName(int networkType) {
            String s;
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                    s = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                    s = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                    s = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA: // 4
                    s = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
                    s = "CDMA - EvDo rev. 0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
                    s = "CDMA - EvDo rev. A";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
                    s = "CDMA - 1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
                    s = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                    s = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                    s = "HSPA";
                    break;
                default:
                    s = "UNKNOWN";
                    break;
            }
            return s;
        }
    }

}
