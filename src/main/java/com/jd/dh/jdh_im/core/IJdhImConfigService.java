package com.jd.dh.jdh_im.core;

import com.jd.dh.jdh_im.config.EnvironmentConfig;
import com.jd.dh.jdh_im.config.IUserLoginCallBack;
import com.jd.dh.jdh_im.config.NotificationConfig;

/**
 * disc:sdk配置
 */
public interface IJdhImConfigService {
    /**
     * \brief 配置环境参数
     *
     * @param config :EnvironmentConfig配置类
     */
    public void configEnvironment(EnvironmentConfig config);

    /**
     * \brief 注册远程消息通知
     *
     * @param config :NotificationConfig通知配置
     */
    public void configNotification(NotificationConfig config);

    /**
     * \brief 注册登录回调
     *
     * @param callback :IUserLoginCallBack自定义登录回调
     */
    public void configLoginCallback(IUserLoginCallBack callback);

    /**
     * 接收消息和事件监听
     */
    void configMessageReceived(GlobalMsgReceiveConfig config);
}
