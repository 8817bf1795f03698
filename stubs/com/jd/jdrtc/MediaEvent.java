// RTC engine stand-in: the engine's MediaEvent enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MediaEvent {
    kMediaEvent_Disconnect(3),
    kMediaEvent_NetworkNotstable(4),
    kMediaEvent_NetworkRecover(5);

    private final int swigValue;

    MediaEvent(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
