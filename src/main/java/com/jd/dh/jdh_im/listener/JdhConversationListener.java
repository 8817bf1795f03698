package com.jd.dh.jdh_im.listener;

import com.jd.dh.jdh_im.bean.Conversation;

import java.util.List;

/**
 * <p>
 * 会话的监听
 * </p>
 */
public interface JdhConversationListener {
    /**
     * onConversationChanged
     *
     * @param conversations
     */
    void onConversationChanged(List<Conversation> conversations);
}
