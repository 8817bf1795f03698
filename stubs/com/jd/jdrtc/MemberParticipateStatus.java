// RTC engine stand-in: the engine's MemberParticipateStatus enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum MemberParticipateStatus {
    kMemberParticipateReject(2),
    kMemberParticipateInviting(3),
    kMemberParticipateIn(4),
    kMemberParticipateOut(5),
    kMemberParticipateInvalid(6),
    kMemberParticipatePSTNCalling(7),
    kMemberParticipateAcceptTimeout(8),
    kMemberParticipateEntering(9),
    kMemberParticipateBusy(10);

    private final int swigValue;

    MemberParticipateStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
