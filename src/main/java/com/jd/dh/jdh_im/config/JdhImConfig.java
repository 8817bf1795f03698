/*
 * Bundles environment, login callback, message receiving and notification settings as plain public
 * fields that may be left null.
 */
package com.jd.dh.jdh_im.config;

import com.jd.dh.jdh_im.core.GlobalMsgReceiveConfig;

/**
 * 配置类
 */
public class JdhImConfig {
    public EnvironmentConfig environmentConfig;
    public IUserLoginCallBack userLoginCallBack;
    public GlobalMsgReceiveConfig msgReceiveConfig;

    public NotificationConfig notificationConfig;
}
