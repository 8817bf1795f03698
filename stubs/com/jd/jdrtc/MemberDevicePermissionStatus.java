// RTC engine stand-in: the engine's MemberDevicePermissionStatus enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MemberDevicePermissionStatus {
KMemberPermissionNormal(0),
    KMemberPermissionMicClosed(1),
    KMemberPermissionCameraClosed(2);

    private final int swigValue;

    MemberDevicePermissionStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
