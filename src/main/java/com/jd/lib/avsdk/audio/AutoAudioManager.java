/*
 * Routes a call's audio. start switches the AudioManager to communication mode and registers a
 * headset-plug receiver, once per start/stop pair. stop undoes both and restores the mode saved by
 * start. Between them, plugging in a wired headset turns the loudspeaker off, and the observer is
 * told whether hands-free is possible.
 */
package com.jd.lib.avsdk.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.jd.lib.avsdk.event.JDRtcHeadSetPlugReceiver;

/**
 * Audio routing of a call: communication mode while a call runs, loudspeaker on or off, and the
 * observer told when a headset is plugged in or out.
 */
public class AutoAudioManager {
    private final Context context;
    private final AudioManager audioManager;
    private final AutoAudioManagerObserver observer;
    private boolean started;
    /**
     * The mode in force before the first start, put back by stop.
     */
    private int savedMode = AudioManager.MODE_NORMAL;
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The state is read from the AudioManager side, not from the intent extras.
            boolean headset = JDRtcHeadSetPlugReceiver.isWiredHeadsetOn(context);
            if (headset) {
                speaker(false);
            }
            if (observer != null) {
                // The observer gets true when no wired headset is on, so the loudspeaker may be
                // used.
                observer.onDeviceChange(!headset);
            }
        }
    };

    public AutoAudioManager(Context context, AutoAudioManagerObserver observer) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.observer = observer;
    }

    public void start(boolean speakerOn) {
        if (audioManager == null) {
            return;
        }
        // The started flag stops a second start from overwriting savedMode with the communication
        // mode and from registering the receiver twice.
        if (!started) {
            started = true;
            savedMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            context.registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
        }
        // The loudspeaker turns on only if asked and no wired headset is plugged in.
        speaker(speakerOn && !JDRtcHeadSetPlugReceiver.isWiredHeadsetOn(context));
    }

    public void stop() {
        if (audioManager == null || !started) {
            return;
        }
        started = false;
        try {
            // IllegalArgumentException, thrown when the receiver is not registered, is ignored so
            // the mode is still restored.
            context.unregisterReceiver(headsetReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(savedMode);
    }

    public void speaker(boolean on) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    public boolean isSpeakerOn() {
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }
}
