// RTC engine stand-in: the engine's MediaEvent enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MediaEvent {
    kMediaEvent_MediaLostPlayAudio(0),
    kMediaEvent_InitRecordError(1),
    kMediaEvent_InitSpeakerError(2),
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

    public static MediaEvent swigToEnum(int value) {
        for (MediaEvent e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + MediaEvent.class + " with value " + value);
    }
}
