// RTC engine stand-in: the engine's MemberRole enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum MemberRole {
    kMemberRoleNormal(0),
    kMemberRoleHolder(1),
    kMemberRoleAudience(2);

    private final int swigValue;

    MemberRole(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static MemberRole swigToEnum(int value) {
        for (MemberRole e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + MemberRole.class + " with value " + value);
    }
}
