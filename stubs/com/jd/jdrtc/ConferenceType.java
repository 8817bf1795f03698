// RTC engine stand-in: the engine's ConferenceType enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum ConferenceType {
    kConferenceUnknown(0),
    kConferenceSingle(1),
    kConferenceMulti(2),
    kConferenceJDHealthMulti(3);

    private final int swigValue;

    ConferenceType(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static ConferenceType swigToEnum(int value) {
        for (ConferenceType e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + ConferenceType.class + " with value " + value);
    }
}
