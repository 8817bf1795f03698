// RTC engine stand-in: the engine's CallHangupCause enum (names as the JNI glue lists them; values are the stand-in's own).
package com.jd.jdrtc;

public enum CallHangupCause {
    kHangupCauseUnKnown(0),
    kHangupCauseMySelfHangup(1),
    kHangupCausePeerHangup(2),
    kHangupCausePeerReject(3),
    kHangupCausePeerAnswerTimeout(4),
    kHangupCauseRecoveryFailure(5),
    kHangupCauseCallTimeOut(6),
    kHangupCauseConfEnd(7),
    kHangupCauseNetworkError(8),
    kHangupCauseStartMediaError(9),
    kHangupCauseAdminKick(10),
    kHangupCauseAsOwnerTerimateConf(11),
    kHangupCauseDeskShareEnd(12),
    kHangupCauseDeskShareTimeOut(13),
    kHangupCauseOtherDeviceIn(14),
    kHangupCauseOtherDeviceReject(15),
    kHangupCauseSrv_AlreadyJoined(16),
    kHangupCauseSrv_GatewayCallExsit(17),
    kHangupCauseSrv_GatewayCallNotExist(18),
    kHangupCauseSrv_RemoteControlExsit(19),
    kHangupCauseSrv_RemoteControlNotExist(20),
    kHangupCauseSrv_ConfUserBusy(21),
    kHangupCauseSrv_ConfUserNotIn(22),
    kHangupCauseSrv_ConfExpire(23),
    kHangupCauseSrv_ConfAlreadyEnd(24),
    kHangupCauseSrv_SystemError(25),
    kHangupCauseSrv_RequestErr(26),
    kHangupCauseSrv_PeerClientOSVerNotSupprted(27),
    kHangupCauseSrv_PeerClientSdkVerNotSupprted(28),
    kHangupCauseSrv_PeerClientNotOnline(29),
    kHangupCauseSrv_PeerClientTypeNotSupport(30),
    kHangupCauseSrv_ClientSdkVerNotSupported(31),
    kHangupCauseSrv_OtherClientOffline(32),
    kHangupCauseSrv_ConnectOtherSystemError(33),
    kHangupCauseSrv_AuthError(34),
    kHangupCauseSrv_PermissionError(35),
    kHangupCauseSrv_ReachMaxLimit(36),
    kHangupCauseStateMachine_busycall(37),
    kHangupCauseStateMachine_is_not_ready(38),
    kHangupCauseStateMachine_is_calling(39),
    kHangupCauseStateMachine_wrongevent(40),
    kHangupCauseStateMachine_timeout(41),
    kHangupCauseSrv_MessageNotSupportError(42);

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
