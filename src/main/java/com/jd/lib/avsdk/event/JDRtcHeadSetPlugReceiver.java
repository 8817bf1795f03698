/*
 * Reports whether a wired headset or wired headphones are among the current audio outputs, by
 * asking the system AudioManager for its output devices.
 */
package com.jd.lib.avsdk.event;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Headset state: whether a wired headset is plugged in.
 */
public class JDRtcHeadSetPlugReceiver {

    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        // Returns on the first match; Bluetooth and other output types never count, and a missing
        // AudioManager gives false.
        for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                return true;
            }
        }
        return false;
    }
}
