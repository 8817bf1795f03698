package com.jd.lib.avsdk.sdk;

import com.jd.lib.avsdk.model.RtcInfo;

/**
 * What the SDK tells the host: registration and signal state, peer messages, and each finished call.
 */
public interface ConnectionCallback {

    default void onRegisterSuccess() {
    }

    default void onRegisterFailureWithInfo(int code, String desc) {
    }

    default void onSignalConnected() {
    }

    default void onSignalDisconnected(int code, String desc) {
    }

    void OnMsgFromPeer_Message(String memberApp, String memberId, String message);

    void onHandle(int callState, RtcInfo info);

    void onError(int code, String message);
}
