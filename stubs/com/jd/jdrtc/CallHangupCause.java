// RTC engine stand-in: the engine's CallHangupCause enum (values are the stand-in's own; the native table is not rebuilt).
package com.jd.jdrtc;

public enum CallHangupCause {
    kHangupCauseNone(0),
    kHangupCauseMySelfHangup(1),
    kHangupCausePeerHangup(2),
    kHangupCausePeerReject(3),
    kHangupCausePeerAnswerTimeout(4),
    kHangupCauseNetworkError(5),
    kHangupCauseRecoveryFailure(6),
    kHangupCauseAdminKick(7),
    kHangupCauseOtherDeviceIn(8),
    kHangupCauseSrv_PeerClientNotOnline(9),
    kHangupCauseSrv_PeerClientOSVerNotSupprted(10),
    kHangupCauseSrv_SystemError(11);

    private final int swigValue;

    CallHangupCause(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }

    public static CallHangupCause swigToEnum(int value) {
        for (CallHangupCause e : values()) {
            if (e.swigValue == value) return e;
        }
        throw new IllegalArgumentException("No enum " + CallHangupCause.class + " with value " + value);
    }
}
