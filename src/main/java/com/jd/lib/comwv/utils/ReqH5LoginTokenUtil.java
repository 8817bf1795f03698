/*
 * Reports the start of a token request to the listener, then either stops with a need-login notice
 * when the helper has no login, or refreshes the login credential and hands back the target Url on
 * success or the failure message otherwise.
 */
package com.jd.lib.comwv.utils;

import com.jd.lib.comwv.IH5TokenReqListener;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 打开需要登录态的网页前，先在登录服务刷新登录凭证：未登录时要求登录，刷新失败时报错，成功后打开目标 Url
 */
public class ReqH5LoginTokenUtil {
    public static void reqH5JumpToken(WJLoginHelper loginHelper, String targetH5JumpUrl, IH5TokenReqListener listener) {
        listener.onH5TokenReqStart();
        if (!loginHelper.hasLogin()) {
            listener.onH5TokenReqNeedLogin("未登录");
            return;
        }
        loginHelper.refreshA2(new WJLoginHelper.OnLoginCallback() {
            @Override
            public void onSuccess() {
                listener.onH5TokenUrl(targetH5JumpUrl);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onH5TokenReqFail(msg);
            }
        });
    }
}
