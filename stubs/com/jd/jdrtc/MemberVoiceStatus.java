// RTC engine stand-in: the engine's MemberVoiceStatus enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum MemberVoiceStatus {
    kMemberVoiceUnknown(0),
    kMemberVoiceOn(1),
    kMemberVoiceOff(2);

    private final int swigValue;

    MemberVoiceStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static MemberVoiceStatus swigToEnum(int value) {
        for (MemberVoiceStatus e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + MemberVoiceStatus.class + " with value " + value);
    }
}
