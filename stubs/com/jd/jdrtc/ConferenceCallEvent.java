// RTC engine stand-in: the engine's ConferenceCallEvent enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum ConferenceCallEvent {
    kConferenceCallEvent_RecoverySuccess(0),
    kConferenceCallEvent_RecoveryFailure(1);

    private final int swigValue;

    ConferenceCallEvent(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static ConferenceCallEvent swigToEnum(int value) {
        for (ConferenceCallEvent e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + ConferenceCallEvent.class + " with value " + value);
    }
}
