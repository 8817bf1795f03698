/*
 * Reads the active network from the platform's connectivity service using the Laputa context. A
 * missing context, service or active network counts as not connected.
 */
package com.jd.health.laputa.platform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.health.laputa.platform.Laputa;

/**
 * The device's connection.
 */
public class LaputaNetworkUtils {
    private static NetworkInfo info() {
        Context context = Laputa.getInstance().getContext();
        ConnectivityManager cm = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = info();
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = info();
        // True only for a connected mobile network, so a Wi-Fi connection gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
