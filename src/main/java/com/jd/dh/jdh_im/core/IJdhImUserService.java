package com.jd.dh.jdh_im.core;

/**
 * disc:用户中心接口
 */
public interface IJdhImUserService {

    /**
     * 登录
     */
    void login(String pin);

    /**
     * 正常情况下登出
     */
    void disconnect();

    /**
     * 退出
     */
    void logout();
}
