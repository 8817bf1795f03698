package com.jd.dh.common.helper.kick;

/**
 * desc: 登出或者登录需要做的一系列操作的提交和处理接口
 */
public interface IKickAndLoginHandler {

    /**
     * 在登出时需要处理的逻辑
     */
    void onKickOff();

    /**
     * 在登录时需要处理的逻辑
     */
    void onReLogin();
}
