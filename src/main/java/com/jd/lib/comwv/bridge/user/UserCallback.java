/*
 * The native side of the JdhUser bridge, with one method per page request; a callbackId names the
 * page function that should receive the reply.
 */
package com.jd.lib.comwv.bridge.user;

public interface UserCallback {
    void isAppLogin(String callbackId);

    void appLogout();

    void requestLogin(String targetUrl);

    void getPhoneBasicInfo(String message);

    void getFingerInfo(String callbackId);

    void onJsDeviceInfo(String callbackId);

    void onJsSaveKv(String k, String v);

    void onJsGetVByK(String k, String callbackId);

    void onOpenMiniProgram(String userName, String path, String gradation, String extraData);
}
