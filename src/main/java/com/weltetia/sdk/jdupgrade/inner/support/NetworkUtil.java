/*
 * Answers connectivity questions through the system ConnectivityManager taken from SdkState's
 * context. Every lookup goes through getConnectivityManager and getActiveNetworkInfo, which turn
 * errors and a missing manager into null. As a result, a failure reads as no network rather than
 * an exception.
 */
package com.weltetia.sdk.jdupgrade.inner.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetia.sdk.jdupgrade.inner.SdkState;

public class NetworkUtil
{
    /**
     * Returns null for a null manager or when the platform call throws.
     */
    static NetworkInfo getActiveNetworkInfo(final ConnectivityManager connMgr)
    {
        if(connMgr == null)
        {
            return null;
        }
        NetworkInfo nwInfo = null;
        try
        {
            nwInfo = connMgr.getActiveNetworkInfo();
        }
        catch(Exception ignored)
        {
        }
        return nwInfo;
    }

    public static boolean isNetworkAvailable()
    {
        NetworkInfo info = getActiveNetworkInfo(getConnectivityManager());
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Returns true only when an active network is connected or connecting and the Wi-Fi network's
     * state is CONNECTED or CONNECTING. The mobile branch also returns false, so mobile state
     * alone never makes the result true.
     */
    public static boolean isWifiConnected()
    {
        ConnectivityManager conn = getConnectivityManager();
        NetworkInfo networkInfo = getActiveNetworkInfo(conn);
        boolean available = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // conn is non-null here, because networkInfo can only be non-null when the manager was
        // non-null.
        if(available)
        {
            NetworkInfo.State mobile = null;
            NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobileInfo != null)
            {
                mobile = mobileInfo.getState();
            }
            NetworkInfo.State wifi = null;
            NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null)
            {
                wifi = wifiInfo.getState();
            }
            // 如果是wifi网络已连接或连接中
            if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
            {
                return true;
            }
            else if(mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Any Throwable, for example from a missing context, is printed and null is returned.
     */
    static ConnectivityManager getConnectivityManager()
    {
        ConnectivityManager conn = null;
        try
        {
            conn = (ConnectivityManager) SdkState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        return conn;
    }
}
