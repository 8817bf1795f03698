// RTC engine stand-in: the engine's CallHangupCause enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum CallHangupCause {
    kHangupCauseMySelfHangup(1),
    kHangupCausePeerHangup(2),
    kHangupCausePeerReject(3),
    kHangupCausePeerAnswerTimeout(4),
    kHangupCauseRecoveryFailure(5),
    kHangupCauseNetworkError(8),
    kHangupCauseAdminKick(10),
    kHangupCauseOtherDeviceIn(14),
    kHangupCauseSrv_SystemError(25),
    kHangupCauseSrv_PeerClientOSVerNotSupprted(27),
    kHangupCauseSrv_PeerClientNotOnline(29);

    private final int swigValue;

    CallHangupCause(int value) {
        this.swigValue = value;
    }

    public final int swigValue() {
        return swigValue;
    }
}
