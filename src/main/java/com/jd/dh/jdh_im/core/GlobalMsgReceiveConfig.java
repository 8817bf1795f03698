/*
 * Callback contract through which incoming chat messages and raw event strings reach the host
 * application.
 */
package com.jd.dh.jdh_im.core;

import com.jd.dh.jdh_im.bean.BaseMessage;

public interface GlobalMsgReceiveConfig {
    /**
     * 接收新消息
     *
     * @param message 消息
     */
    void onReceiveMessage(BaseMessage message);

    /**
     * 接收事件消息
     */
    void onReceiveEvent(String eventContent);
}
