// RTC engine stand-in: the engine's MemberRole enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MemberRole {
    kMemberOwner(0),
    kMemberRoleAdmin(1),
    kMemberRoleUser(2);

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
