/*
 * Chat packet of type chat_message, used both to send and to receive. On send, the constructor
 * fills the BaseMessage header with TYPE and keeps the session id and body. A failure or timeout
 * writes state 5 to the database before telling IChatModelManager. On receive, onAction hands each
 * packet to ChatDownBusiness with a shared map. onGlobalAction then refreshes the recent entry for
 * every session key in that map and empties it.
 */
package jd.jszt.chatmodel.protocol;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.business.ChatDownBusiness;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 聊天消息（协议 "chat_message"）。上行由 ConvertDbToPacket 生成，服务端以 chat_message_result
 * 回执 mid；下行为别人（或自己其他端）发来的消息，经 ChatDownBusiness 入库并通知界面。
 */
public class TcpChatMessageBase extends BaseMessage {
    public static final String TYPE = "chat_message";

    /** 会话 id */
    public String sessionId;
    /** 本地计算的消息状态（见 ChatStateUtils） */
    public int state;
    public int readState;

    public TcpChatMessageBase() {
        super();
    }

    public TcpChatMessageBase(String id, String aid, String pin, String app, String pin2, String app2, long mid,
                              String gid, String sessionId, Body body) {
        super(id, aid, pin, app, pin2, app2, TYPE, mid, gid);
        this.sessionId = sessionId;
        this.body = body;
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    @Override
    public boolean supportResend() {
        return true;
    }

    /**
     * 发送失败或超时：本地状态置为 5（发送失败）
     */
    @Override
    public void onSendFailed() {
        markFailed();
    }

    @Override
    public void onTimeout() {
        markFailed();
    }

    /**
     * Writes to the database first, then notifies the UI. The manager is looked up on every call
     * and skipped when none is registered, so state 5 is stored even when no screen is listening.
     */
    private void markFailed() {
        ChatMsgDao.updateMsgState(id, 5);
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onRefreshMsgState(sessionId, id, mid, 5, null);
        }
    }

    @Override
    public void onAction(ConcurrentHashMap<String, Object> map) {
        ChatDownBusiness.chatAction(map, this);
    }

    /**
     * 一批消息处理完后刷新最近会话
     */
    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> map) {
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        if (chatUtils != null) {
            // Loops over a copy of the keys, which are used as session ids, so clearing the map
            // afterwards cannot upset the loop.
            for (String session : new ArrayList<>(map.keySet())) {
                chatUtils.onUpdateRecentByLastMsg(session, null);
            }
        }
        // Empties the shared map so the next batch starts with no sessions.
        map.clear();
    }

    public static class Body extends BaseBody {
        /** 消息种类：text、image、voice、video、file、emoji、template2、sys... */
        public String type;
        public int msgType;
        public int state;
        /** 消息 bean 的 JSON */
        public String msg;
        /** 被 @ 的 pin */
        public ArrayList<String> atPins;
        public String venderId;
    }
}
