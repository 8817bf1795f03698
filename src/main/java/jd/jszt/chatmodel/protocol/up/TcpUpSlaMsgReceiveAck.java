/*
 * Outgoing sla_ack for one message, named in the body by session id, mid and msgId. The header
 * carries no receiver, group id or mid.
 */
package jd.jszt.chatmodel.protocol.up;


import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 客服消息的到达确认（协议 "sla_ack"）
 */
public class TcpUpSlaMsgReceiveAck extends BaseMessage {
    public static final String TYPE = "sla_ack";

    public TcpUpSlaMsgReceiveAck(String id, String aid, String pin, String app, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, null);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public String sessionId;
        public long mid;
        public String msgId;
    }
}
