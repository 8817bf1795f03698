/*
 * Outgoing msg_received receipts, batched like TcpUpRead. The body is a List of Body, each naming
 * a message only by sender, app, group id and mid.
 */
package jd.jszt.chatmodel.protocol.up;

import java.util.List;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 消息送达回执（协议 "msg_received"）
 */
public class TcpUpReceived extends BaseMessage {
    public static final String TYPE = "msg_received";

    public TcpUpReceived(String id, String aid, String pin, String app, String gid, List<Body> body) {
        super(id, aid, pin, app, null, null, TYPE, 0, gid);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public String sender;
        public String app;
        public String gid;
        public long mid;
    }
}
