/*
 * Answers a login-token request synchronously by posting one message to the given handler, with
 * the user info as its payload.
 */
package jd.jszt.im.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcore.core.auth.IAuthLoginToken;
import jd.jszt.jimcore.core.userInfo.UserInfo;

/**
 * 登录 token 取接入方登录态的 A2；没有时以 1001035 报告失败
 */
public class LoginTokenImpl implements IAuthLoginToken {

    @Override
    public void requestLoginToken(UserInfo userInfo, Handler handler) {
        String a2 = JIMServiceCoreRegistry.getCoreNetConfig().getA2();
        Message msg = Message.obtain();
        msg.obj = userInfo;
        if (TextUtils.isEmpty(a2)) {
            // An empty or null A2 leaves userInfo.token untouched and posts code 1001035;
            // otherwise the token is set before 1001034 is posted.
            msg.what = 1001035;
        } else {
            userInfo.token = a2;
            msg.what = 1001034;
        }
        handler.sendMessage(msg);
    }
}
