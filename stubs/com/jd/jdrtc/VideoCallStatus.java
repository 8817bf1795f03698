// RTC engine stand-in: the engine's VideoCallStatus enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum VideoCallStatus {
    kVideoCallStatusOpened(1),
    kVideoCallStatusClosed(2);

    private final int swigValue;

    VideoCallStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
