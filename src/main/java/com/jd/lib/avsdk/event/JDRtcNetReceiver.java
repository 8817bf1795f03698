/*
 * Reacts to connectivity broadcasts by re-opening the signalling connection whenever the active
 * network is connected; isNetworkAvailable is the check it uses.
 */
package com.jd.lib.avsdk.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.lib.avsdk.JDRtcSdk;

/**
 * Connectivity listener: when the network comes back, the signalling connection is re-opened.
 */
public class JDRtcNetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and broadcasts that report a lost network do nothing, so only a connected
        // state triggers reconnectSignal.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && isNetworkAvailable(context)) {
            JDRtcSdk.reconnectSignal();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network, or when it is not yet connected.
        return info != null && info.isConnected();
    }
}
