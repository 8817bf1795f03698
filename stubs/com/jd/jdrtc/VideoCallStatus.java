// RTC engine stand-in: the engine's VideoCallStatus enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum VideoCallStatus {
    kVideoCallStatusInvalid(0),
    kVideoCallStatusOpened(1),
    kVideoCallStatusClosed(2);

    private final int swigValue;

    VideoCallStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static VideoCallStatus swigToEnum(int value) {
        for (VideoCallStatus e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + VideoCallStatus.class + " with value " + value);
    }
}
