package com.jd.dh.jdh_im.core;

import android.content.Context;

import com.jd.dh.jdh_im.listener.JdhConversationListener;

/**
 * disc:会话列表接口
 */
public interface IJdhImConversationService {

    /**
     * 对会话列表 未读消息注册监听
     */
    @Deprecated
    void initConversationListener();

    /**
     * 删除会话之前反注册监听，对历史遗留数据一起删除
     * 对新的版本说，直接删除，等码过来，重新加载
     */
    void unRegisterConversationListener(String sessionId, Context context, JdhConversationListener listener);

    /**
     * 删除会话之后注册监听，对历史遗留数据一起删除
     * 对新的版本说，直接删除，等码过来，重新加载
     */
    void registerConversationListener(String sessionId, Context context, JdhConversationListener listener);

    /**
     * 获取未读消息
     */
    int getUnReadCount();

    /**
     * 是否屏蔽
     */
    boolean isMute(String conversationId);

    /**
     * 保存屏蔽
     */
    void mute(String conversationId, boolean isMute);

}
