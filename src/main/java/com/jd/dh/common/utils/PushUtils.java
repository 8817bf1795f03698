/*
 * Clears every notification the app shows, first through MixPushManager and then through the
 * system NotificationManager; a null application returns early and exceptions from the system
 * service are printed, not thrown.
 */
package com.jd.dh.common.utils;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.jd.push.lib.MixPushManager;

public class PushUtils {

    /**
     * 清除所有通知
     */
    public static void clearAllNotifications(Application application){
        if (application == null) {
            return;
        }

        MixPushManager.clearNotification(application);
        NotificationManager notificationManager;
        try {
            notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null){
                notificationManager.cancelAll();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
