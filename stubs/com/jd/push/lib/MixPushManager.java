// Stand-in for the maker's push SDK (outside code, not served): binding and notifications of this device.
package com.jd.push.lib;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/** No push service here: binding calls have nothing to reach; clears the app's notifications. */
public class MixPushManager {

    public static void onResume(Activity activity) {
    }

    public static void unBindClientId(Context context, String clientId) {
    }

    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
