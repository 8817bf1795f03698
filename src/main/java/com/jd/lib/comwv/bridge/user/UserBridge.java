/*
 * Exposed as JdhUser. Each method forwards the page's call and its arguments to the UserCallback,
 * and does nothing while no callback is set. Replying is the callback's job, addressed by the
 * callbackId the page passes.
 */
package com.jd.lib.comwv.bridge.user;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.jd.lib.comwv.bridge.JdhBaseJsBridge;

/**
 * 网页的用户相关请求（登录态、登录、退出、设备信息、键值存取、小程序），交给 UserCallback
 */
public class UserBridge extends JdhBaseJsBridge {
    private final Context context;
    private UserCallback callBack;

    public UserBridge(Context context) {
        this.context = context;
    }

    public void setCallBack(UserCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public String getBridgeName() {
        return "JdhUser";
    }

    @JavascriptInterface
    public void isAppLogin(String callbackId) {
        if (callBack != null) {
            callBack.isAppLogin(callbackId);
        }
    }

    @JavascriptInterface
    public void appLogout() {
        if (callBack != null) {
            callBack.appLogout();
        }
    }

    @JavascriptInterface
    public void requestLogin(String targetUrl) {
        if (callBack != null) {
            callBack.requestLogin(targetUrl);
        }
    }

    @JavascriptInterface
    public void getPhoneBasicInfo(String message) {
        if (callBack != null) {
            callBack.getPhoneBasicInfo(message);
        }
    }

    @JavascriptInterface
    public void getFingerInfo(String callbackId) {
        if (callBack != null) {
            callBack.getFingerInfo(callbackId);
        }
    }

    @JavascriptInterface
    public void getDeviceInfo(String callbackId) {
        // The page's getDeviceInfo reaches onJsDeviceInfo; saveKv, getVByK and openMiniProgram are
        // likewise renamed with an on prefix on the callback side.
        if (callBack != null) {
            callBack.onJsDeviceInfo(callbackId);
        }
    }

    @JavascriptInterface
    public void saveKv(String k, String v) {
        if (callBack != null) {
            callBack.onJsSaveKv(k, v);
        }
    }

    @JavascriptInterface
    public void getVByK(String k, String callbackId) {
        if (callBack != null) {
            callBack.onJsGetVByK(k, callbackId);
        }
    }

    @JavascriptInterface
    public void openMiniProgram(String userName, String path, String gradation, String extraData) {
        if (callBack != null) {
            callBack.onOpenMiniProgram(userName, path, gradation, extraData);
        }
    }
}
