// RTC engine stand-in: the engine's MemberParticipateStatus enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum MemberParticipateStatus {
    kMemberParticipateUnknown(0),
    kMemberParticipateInviting(1),
    kMemberParticipateEntering(2),
    kMemberParticipateIn(3),
    kMemberParticipateOut(4),
    kMemberParticipateReject(5),
    kMemberParticipateBusy(6),
    kMemberParticipateAcceptTimeout(7),
    kMemberParticipatePSTNCalling(8),
    kMemberParticipateOffline(9),
    kMemberParticipateKicked(10);

    private final int swigValue;

    MemberParticipateStatus(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static MemberParticipateStatus swigToEnum(int value) {
        for (MemberParticipateStatus e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + MemberParticipateStatus.class + " with value " + value);
    }
}
