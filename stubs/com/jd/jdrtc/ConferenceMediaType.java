// RTC engine stand-in: the engine's ConferenceMediaType enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum ConferenceMediaType {
    kAudioConference(0),
    kVideoConference(1),
    kRemoteCtrl(2);

    private final int swigValue;

    ConferenceMediaType(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static ConferenceMediaType swigToEnum(int value) {
        for (ConferenceMediaType e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + ConferenceMediaType.class + " with value " + value);
    }
}
