// RTC engine stand-in: the engine's Deskshare_Mode enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum Deskshare_Mode {
    kDeskshareModeSender(0),
    kDeskshareModeReceiver(1);

    private final int swigValue;

    Deskshare_Mode(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static Deskshare_Mode swigToEnum(int value) {
        for (Deskshare_Mode e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + Deskshare_Mode.class + " with value " + value);
    }
}
