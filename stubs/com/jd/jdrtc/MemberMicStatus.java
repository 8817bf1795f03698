// RTC engine stand-in: the engine's MemberMicStatus enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MemberMicStatus {
    kMemberMicInvalid(0),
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
