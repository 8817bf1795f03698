// Stand-in for the maker's push SDK (outside code, not served): binding and notifications of this device.
package com.jd.push.lib;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/** Remembers the last unbound client id; clears the app's notifications. */
public class MixPushManager {
    private static volatile String unboundClientId;
    private static volatile String resumedActivity;

    public static void onResume(Activity activity) {
        resumedActivity = activity.getClass().getName();
    }

    /** Unbinds this device from the user's pushes. */
    public static void unBindClientId(Context context, String clientId) {
        unboundClientId = clientId;
    }

    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
