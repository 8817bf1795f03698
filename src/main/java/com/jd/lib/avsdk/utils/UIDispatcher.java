/*
 * Builds the intents that open the call screen and the meeting screen. The call screen opens
 * either for a placed call or for an incoming invite, and both screens start in a new task that
 * clears any screens above an existing one. The call screen registers itself through attach and is
 * held weakly; hangUp finishes it once and then forgets it. isAppOnForeground checks whether this
 * app's process is the foreground one.
 */
package com.jd.lib.avsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.jd.jdrtc.InviteInfo;
import com.jd.lib.avsdk.model.UserInfo;
import com.jd.lib.avsdk.ui.JDConferenceActivity;
import com.jd.lib.meeting.MeetingActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Opens the call screen (placing or receiving a call) and the meeting screen, and closes the call
 * screen when the call ends.
 */
public class UIDispatcher {
    /**
     * Held weakly so a destroyed call screen is not kept alive; it is null after hangUp until the
     * next attach.
     */
    private static WeakReference<Activity> sCallScreen;

    /**
     * The type is passed through as the call type extra, and auto answer is always off for a
     * placed call.
     */
    public static void startActivity(Context context, UserInfo that, int type, String instanceId, boolean invited) {
        context.startActivity(callIntent(context, that, type, instanceId, invited, false));
    }

    public static void invited(Context context, UserInfo that, InviteInfo info, String instanceId, boolean autoAnswer) {
        // An invite is always marked invited, and its call type comes from its media type (1 for
        // video, 0 for audio).
        context.startActivity(callIntent(context, that, RtcUtils.getCallTypeFromInvite(info), instanceId, true, autoAnswer));
    }

    private static Intent callIntent(Context context, UserInfo that, int type, String instanceId, boolean invited, boolean autoAnswer) {
        Intent intent = new Intent(context, JDConferenceActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP reuses an open call
        // screen by closing the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Without a user, only the type, the instance id and the two flags travel in the intent.
        if (that != null) {
            intent.putExtra("PIN", that.getPin());
            intent.putExtra("APP_ID", that.getAppId());
            intent.putExtra("INFO", that);
        }
        intent.putExtra("TYPE", type);
        intent.putExtra("INSTANCE_ID", instanceId);
        intent.putExtra(JDConferenceActivity.EXTRA_INVITED, invited);
        intent.putExtra(JDConferenceActivity.EXTRA_AUTO_ANSWER, autoAnswer);
        return intent;
    }

    /** The call screen registers itself here while it is shown. */
    public static void attach(Activity callScreen) {
        // A later attach replaces the earlier screen.
        sCallScreen = new WeakReference<>(callScreen);
    }

    public static void hangUp() {
        Activity screen = sCallScreen == null ? null : sCallScreen.get();
        // The reference is cleared before finishing, so a second hangUp does nothing.
        sCallScreen = null;
        // A screen that is already finishing is left alone.
        if (screen != null && !screen.isFinishing()) {
            screen.finish();
        }
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // The first process named after the package decides the answer, and other processes of
            // the app are not checked.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void meetingConferenceStart(Context context, String instanceId) {
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.putExtra("INSTANCE_ID", instanceId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
