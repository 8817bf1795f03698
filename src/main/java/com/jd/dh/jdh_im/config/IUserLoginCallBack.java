/*
 * Receives a login result: user id and pin, or an error code and message.
 */
package com.jd.dh.jdh_im.config;

/**
 * IM LOGIN 接口
 */

public interface IUserLoginCallBack {
    void onLoginSuccess(String userId, String pin);

    void onLoginFail(int errCode, String errMsg);
}
