/*
 * Keeps one app-wide player for the call ring and one for the hang-up tone; each play first stops
 * the earlier sound of the same kind, so at most one of each plays at a time.
 */
package com.jd.lib.avsdk.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * The call's ring (incoming: the ringtone, outgoing: the ring-back) and the hang-up tone.
 */
public class RingToneUtil {
    private static RingToneUtil sInstance;
    private final Context context;
    private Ringtone ringtone;
    private Ringtone hangUp;

    private RingToneUtil(Context context) {
        // The application context is kept, so the singleton holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized RingToneUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RingToneUtil(context);
        }
        return sInstance;
    }

    public synchronized void playRingtone(boolean incoming) {
        releaseRingtone();
        // Incoming calls use the default ringtone; outgoing calls use the default notification
        // sound with signalling usage.
        Uri uri = RingtoneManager.getDefaultUri(incoming ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(context, uri);
        // getRingtone can return null when no default sound is found; the call then stays silent
        // without an error.
        if (ringtone != null) {
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(incoming ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE : AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .build());
            ringtone.play();
        }
    }

    public synchronized void releaseRingtone() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public synchronized void playHangUpRing() {
        pauseHangUp();
        hangUp = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (hangUp != null) {
            hangUp.play();
        }
    }

    public synchronized void pauseHangUp() {
        if (hangUp != null) {
            hangUp.stop();
            hangUp = null;
        }
    }
}
