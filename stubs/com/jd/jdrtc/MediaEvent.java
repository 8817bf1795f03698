// RTC engine stand-in: the engine's MediaEvent enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum MediaEvent {
    kMediaEvent_Unknown(0),
    kMediaEvent_Connected(1),
    kMediaEvent_Disconnect(2),
    kMediaEvent_NetworkNotstable(3),
    kMediaEvent_NetworkRecover(4),
    kMediaEvent_Reconnecting(5);

    private final int swigValue;

    MediaEvent(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static MediaEvent swigToEnum(int value) {
        for (MediaEvent e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + MediaEvent.class + " with value " + value);
    }
}
