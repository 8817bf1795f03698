package com.jd.lib.avsdk.audio;

/**
 * Told when the audio output device changes (isHandFree: the loudspeaker may be used).
 */
public interface AutoAudioManagerObserver {
    void onDeviceChange(boolean isHandFree);
}
