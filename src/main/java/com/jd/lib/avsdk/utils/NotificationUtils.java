/*
 * Posts and removes one ongoing call notification. connectingNotice and connectedNotice differ
 * only in their text. Both build the notification in createNotification and post it under the same
 * tag and id, so the second replaces the first rather than adding another. Title and text come
 * from the SDK's settings and fall back to the built-in strings when empty. The
 * NotificationManager is cached in a static field and created on first use, together with the
 * channel on Android O and later; cancelNotices drops it again.
 */
package com.jd.lib.avsdk.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jd.lib.avsdk.AvsdkApplication;
import com.jd.lib.avsdk.JDRtcSdk;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.ui.JDConferenceActivity;
import com.jd.lib.meeting.MeetingActivity;

import java.util.Date;

public class NotificationUtils {
    private static final int DONGDONG_NOTIFY_ID = 65757;
    private static final String TITLE = "咚咚";
    private static final String CONNECTED = "接听中...";
    private static final String CONNECTING = "等待接听...";
    private static final String Channal_ID = "618";
    private static final String TAG = "NotificationUtils";
    /**
     * Filled lazily by getNotificationManager and set back to null by cancelNotices.
     */
    private static NotificationManager mNotificationManager;

    @TargetApi(16)
    public static void connectingNotice(Context context, UserInfo info, final int type, String instanceId, final boolean callback) {
        // Failures are only logged. When no icon can be found, the notification is null and
        // nothing is posted.
        try {
            String content = TextUtils.isEmpty(JDRtcSdk.Sdk().notificationConnecting) ? CONNECTING : JDRtcSdk.Sdk().notificationConnecting;
            Notification notification = createNotification(context, content, info, type, instanceId, callback);
            if (notification != null) {
                getNotificationManager(context).notify(TAG, DONGDONG_NOTIFY_ID, notification);
            }
        } catch (Exception error) {
            LogUtils.e(TAG, "error: " + error.toString());
        }
    }

    @TargetApi(16)
    public static void connectedNotice(Context context, UserInfo info, final int type, String instanceId, final boolean callback) {
        try {
            String content = TextUtils.isEmpty(JDRtcSdk.Sdk().notificationConnected) ? CONNECTED : JDRtcSdk.Sdk().notificationConnected;
            Notification notification = createNotification(context, content, info, type, instanceId, callback);
            if (notification != null) {
                getNotificationManager(context).notify(TAG, DONGDONG_NOTIFY_ID, notification);
            }
        } catch (Exception error) {
            LogUtils.e(TAG, "error: " + error.toString());
        }
    }

    @TargetApi(16)
    private static Notification createNotification(Context context,
                                                   String contentText, UserInfo info,
                                                   final int type,final String instanceId, final boolean callback) {
        Notification notification = null;
        try {
            long time = System.currentTimeMillis();
            Date currentTime = new Date(time);
            //小图标jd_push_icon 看各自app里图片id
            int resourceId = JDRtcSdk.Sdk().notificationDrawableId;
            //根据Android自定义的规则获取指定图片资源id
            if (resourceId == 0) {
                // The icon is looked up in steps: first the SDK-configured id, then a drawable
                // named jd_push_icon in the app's package, then a host method found by reflection.
                // getIdentifier returns 0 when the drawable is missing.
                resourceId = context.getApplicationContext().getResources().getIdentifier("jd_push_icon",
                        "drawable", context.getPackageName());
            }
            LogUtils.d(TAG,"createNotification: " + resourceId);
            // 按包名通过反射从宿主应用获取推送图标id
            if (resourceId == 0 ){
                // Only two known host package names map to a class; any other package gives up
                // here with no notification.
                String packageName = context.getApplicationContext().getPackageName();
                String className = "";
                if(TextUtils.equals(packageName, "com.jd.jmworkstation")){
                    className = "com.jmcomponent.app.JmApplication";
                }else if(TextUtils.equals(packageName, "com.weltetia.app.mall")){
                    className = "com.jd.lib.icssdk.MessagerCenterUtils";
                }
                if(TextUtils.isEmpty(className)){
                    return null;
                }
                LogUtils.d(TAG,"packageName: "+packageName + " className: "+className);
                // The method is invoked with a null receiver, so it must be static. A result that
                // is not an Integer leaves the id at 0.
                Object objId = AvsdkApplication.getMethod(context.getApplicationContext().getClassLoader(), className,
                        "getPushResourceId").invoke(null);
                if(objId instanceof Integer){
                    resourceId = (int)objId;
                }
            }
            LogUtils.d(TAG,"createNotification: " + resourceId);
            // A notification needs a small icon, so with none found null is returned and the
            // callers post nothing.
            if (resourceId == 0) {
                return null;
            }
            // From Android O the platform builder is given the channel id. Older versions use the
            // compat builder, where setPriority takes effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(context, Channal_ID)
                        .setContentText(contentText)
                        .setContentTitle(TextUtils.isEmpty(JDRtcSdk.Sdk().notificationTitle) ? TITLE : JDRtcSdk.Sdk().notificationTitle)
                        .setSmallIcon(resourceId)
                        .setWhen(System.currentTimeMillis()).setOngoing(true)
                        .setAutoCancel(false).build();
            } else {
                notification = new NotificationCompat.Builder(context, Channal_ID)
                        .setContentText(contentText)
                        .setContentTitle(TextUtils.isEmpty(JDRtcSdk.Sdk().notificationTitle) ? (TITLE) : JDRtcSdk.Sdk().notificationTitle)
                        .setSmallIcon(resourceId)
                        .setPriority(2) //通知优先级Notification.PRIORITY_MAX
                        .setWhen(System.currentTimeMillis()).setOngoing(true)
                        .setChannelId(Channal_ID)//设置后setting里显示
                        .setAutoCancel(false).build();
            }

            //常驻通知，不可清除
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            //默认提醒方式
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            //通知闪灯颜色 #AARRGGBB
            notification.ledARGB = 0x99F0FF00;
            // 小灯，ms级
            notification.ledOnMS = 300; //亮的时间
            //暗的时间,2000ms
            notification.ledOffMS = 2000;

            notification.flags |= Notification.FLAG_SHOW_LIGHTS;//闪灯
            //声音、振动提醒部分
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Sound is added only when the ringer is in normal mode; vibrate and silent leave
                // it off.
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_VIBRATE:
                    case AudioManager.RINGER_MODE_SILENT:
                        break;
                    default:
                        //开启提示声音
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        break;
                }
            }

            Intent intent;
            // callback picks the screen to open. The conference screen gets the pin, app id, call
            // type and UserInfo; the meeting screen gets only the instance id.
            if(callback) {
                intent = new Intent(context, JDConferenceActivity.class);
                // NEW_TASK is required because context may not be an Activity. CLEAR_TOP brings an
                // existing instance of the screen forward by closing those above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("PIN", info.getPin());
                intent.putExtra("APP_ID", info.getAppId());
                intent.putExtra("TYPE", type);
                intent.putExtra("INFO", info);
                intent.putExtra("INSTANCE_ID", instanceId);
            } else {
                intent = new Intent(context, MeetingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("INSTANCE_ID", instanceId);
            }
            // The request code is a random number from 1 to 1000, so successive notices usually
            // get separate PendingIntents. On a clash, FLAG_UPDATE_CURRENT replaces the extras of
            // the existing one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    (int) (Math.random() * 1000 + 1),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
        } catch (Exception error) {
            // After an exception, whatever was built so far is returned, which may be null or may
            // lack a tap action.
            LogUtils.e(TAG, error.toString());
        }
        return notification;
    }

    private static NotificationManager getNotificationManager(Context context) {
        // The channel is created along with the manager, so every rebuild of the cache registers
        // it again, which is harmless for an existing id.
        if (mNotificationManager == null) {
            //建立NotificationManager
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(Channal_ID, "示例通知", NotificationManager.IMPORTANCE_HIGH);
                //最后在notificationmanager中创建该通知渠道
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        return mNotificationManager;
    }

    public static void cancelNotices(Context context) {
        try {
            // Removes only the call notice, by its tag and ID.
            getNotificationManager(context.getApplicationContext()).cancel(TAG, DONGDONG_NOTIFY_ID);
            // Dropping the cache makes the next notice fetch the manager again and recreate the
            // channel.
            mNotificationManager = null;
        }catch (Exception error){
            LogUtils.e(TAG, error.toString());
        }
    }
}
