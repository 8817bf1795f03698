package jd.jszt.jimcore.core.auth;

import android.os.Handler;

import jd.jszt.jimcore.core.userInfo.UserInfo;

/**
 * 取登录 token；结果以 1001034（成功）/ 1001035（失败）发回 handler，obj 为 UserInfo
 */
public interface IAuthLoginToken {
    void requestLoginToken(UserInfo userInfo, Handler handler);
}
