/*
 * Ties one connectivity receiver to each NotificationService. When a change arrives while the
 * network is up, a user is stored and the service is not initialized, it queues a restart on the
 * service's executor. Receivers are kept in a map so unRegister can find the one that belongs to a
 * service.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Map;
import java.util.WeakHashMap;

import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.core.userInfo.MyAccount;

/**
 * 网络恢复时让服务重新登录
 */
public class BroadcastReceiverCenter {
    /**
     * Weak keys, so this map alone does not keep a service object reachable.
     */
    private static final Map<NotificationService, BroadcastReceiver> RECEIVERS = new WeakHashMap<>();

    public static synchronized void register(final NotificationService service) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // CONNECTIVITY_ACTION is sticky, so registering delivers the last broadcast at
                // once; skipping it avoids a restart caused only by registering.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(context) && MyAccount.hasUserInfo() && !service.isInitialized()) {
                    // The restart runs on the service's task executor, not on the main thread that
                    // delivers broadcasts.
                    service.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            service.restart();
                        }
                    });
                }
            }
        };
        service.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        RECEIVERS.put(service, receiver);
    }

    public static synchronized void unRegister(NotificationService service) {
        BroadcastReceiver receiver = RECEIVERS.remove(service);
        if (receiver != null) {
            service.unregisterReceiver(receiver);
        }
    }
}
