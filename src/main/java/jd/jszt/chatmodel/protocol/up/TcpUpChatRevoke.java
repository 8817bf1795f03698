/*
 * Outgoing revoke request. Unlike TcpUpPull and TcpUpCheckRead, its header carries a receiver,
 * receiver app, group id and mid. The body repeats the mid and adds the session, the message uuid,
 * a device code and sender details. supportTimeout returns false, unlike chat_message packets. The
 * reply comes back as revoke_result, handled by TcpDownRevoke.
 */
package jd.jszt.chatmodel.protocol.up;


import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 撤回消息，回包为 revoke_result（协议 "revoke"）
 */
public class TcpUpChatRevoke extends BaseMessage {
    public static final String TYPE = "revoke";

    public TcpUpChatRevoke(String id, String aid, String pin, String app, String receiver, String receiverApp, String gid, long mid, Body body) {
        super(id, aid, pin, app, receiver, receiverApp, TYPE, mid, gid);
        this.body = body;
    }

    @Override
    public boolean supportTimeout() {
        return false;
    }

    public static class Body extends BaseBody {
        public String sessionId;
        public int sessionType;
        public long mid;
        public String uuid;
        public String deviceCode;
        public String sender;
        public String senderApp;
        public long timestamp;
    }
}
