package com.jd.jdh_chat.im.entry;

import com.jd.dh.jdh_im.bean.BaseMessage;

/**
 * A conversation update: its newest message, the login pin, and whether the conversation is the
 * one open on screen (then it gains no unread count).
 */
public class JDHConversation {
    public String sessionId;
    public BaseMessage lastMessage;
    public String loginPin;
    public boolean isCurrentSession;

    public JDHConversation(BaseMessage message, String loginPin, boolean isCurrentSession) {
        this.lastMessage = message;
        this.loginPin = loginPin;
        this.isCurrentSession = isCurrentSession;
        if (message != null && message.msgParam != null) {
            this.sessionId = message.msgParam.sessionId;
        }
    }
}
