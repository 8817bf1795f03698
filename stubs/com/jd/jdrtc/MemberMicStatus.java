// RTC engine stand-in: the engine's MemberMicStatus enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MemberMicStatus {
    kMemberMicOpened(1),
    kMemberMicClosed(2);

    private final int swigValue;

    MemberMicStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
