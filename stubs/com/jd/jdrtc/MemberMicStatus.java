// RTC engine stand-in: the engine's MemberMicStatus enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum MemberMicStatus {
    kMemberMicUnknown(0),
    kMemberMicOpened(1),
    kMemberMicClosed(2);

    private final int swigValue;

    MemberMicStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static MemberMicStatus swigToEnum(int value) {
        for (MemberMicStatus e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + MemberMicStatus.class + " with value " + value);
    }
}
