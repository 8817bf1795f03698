// RTC engine stand-in: the engine's MemberVoiceStatus enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MemberVoiceStatus {
    kMemberVoiceOff(1),
    kMemberVoiceOn(2);

    private final int swigValue;

    MemberVoiceStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
