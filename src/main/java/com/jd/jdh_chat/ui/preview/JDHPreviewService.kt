/*
 * Runs as a started IntentService that promotes itself to the foreground on Android O and later.
 * startService picks startForegroundService on O and later, and onStartCommand calls
 * startForegroundOverO before handing the intent to IntentService. On those versions it creates a
 * minimum-importance channel and posts a notification that has only the app icon.
 */
package com.jd.jdh_chat.ui.preview

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.TextUtils

import androidx.core.app.NotificationCompat

class JDHPreviewService : IntentService("preViewService") {
    /**
     * The same number serves as the foreground notification id, and its string form serves as the
     * channel id.
     */
    private val channelIdContent = 1000

    companion object {
        /**
         * On O and later a service started with startForegroundService must call startForeground,
         * which onStartCommand does through startForegroundOverO.
         */
        fun startService(context: Context, intent: Intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundOverO()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundOverO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_ID_CONTENT = channelIdContent.toString()
            // IMPORTANCE_MIN keeps the channel's notification as unobtrusive as the system allows.
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID_CONTENT, "大图预览", NotificationManager.IMPORTANCE_MIN)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            startForeground(channelIdContent, getNotification())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreate() {
        super.onCreate()
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    fun getNotification(): Notification? {
        val content = ""
        return createNormalNotification(content)
    }

    /**
     * getNotification always passes an empty string, so this returns at the emptiness check with a
     * notification that has only the small icon.
     */
    private fun createNormalNotification(content: String): Notification {
        val channelId = channelIdContent.toString()
        val mBuilder = NotificationCompat.Builder(this, channelId).setSmallIcon(applicationInfo.icon)
        if (TextUtils.isEmpty(content)) {
            return mBuilder.build()
        }
        mBuilder.setContentTitle("").setContentText(content)
                .setWhen(System.currentTimeMillis()).build()
        return mBuilder.build()
    }

    override fun onHandleIntent(intent: Intent?) {

    }
}
