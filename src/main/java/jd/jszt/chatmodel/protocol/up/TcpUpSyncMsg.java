/*
 * Outgoing sync_msg for one session. The body lists the msgIds to sync, and the header carries no
 * receiver, group id or mid.
 */
package jd.jszt.chatmodel.protocol.up;

import java.util.ArrayList;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 按 msgId 同步消息状态（协议 "sync_msg"）
 */
public class TcpUpSyncMsg extends BaseMessage {
    public static final String TYPE = "sync_msg";

    public TcpUpSyncMsg(String id, String aid, String pin, String app, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, null);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public String sessionId;
        public ArrayList<String> msgIds;
    }
}
