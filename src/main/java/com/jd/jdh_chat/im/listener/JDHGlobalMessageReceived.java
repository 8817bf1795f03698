package com.jd.jdh_chat.im.listener;

import com.jd.dh.jdh_im.bean.BaseMessage;

/**
 * Every chat message and event the IM receives, whatever chat is open.
 */
public interface JDHGlobalMessageReceived {
    void onReceivedChatMessage(BaseMessage message);

    void onReceivedEventMessage(String event);
}
