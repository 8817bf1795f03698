// RTC engine stand-in: the engine's ConferenceMediaType enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum ConferenceMediaType {
    kUnknownConference(0),
    kAudioConference(1),
    kVideoConference(2);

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
