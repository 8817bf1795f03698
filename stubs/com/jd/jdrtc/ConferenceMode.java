// RTC engine stand-in: the engine's ConferenceMode enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum ConferenceMode {
    kImmediateConference(0),
    kReservationConference(1);

    private final int swigValue;

    ConferenceMode(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static ConferenceMode swigToEnum(int value) {
        for (ConferenceMode e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + ConferenceMode.class + " with value " + value);
    }
}
