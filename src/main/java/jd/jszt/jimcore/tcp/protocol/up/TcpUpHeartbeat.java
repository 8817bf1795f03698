package jd.jszt.jimcore.tcp.protocol.up;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 心跳（协议 "heartbeat"）
 */
public class TcpUpHeartbeat extends BaseMessage {
    public static final String TYPE = "heartbeat";

    public TcpUpHeartbeat(String id, String aid, String pin, String app) {
        super(id, aid, pin, app, null, null, TYPE, 0, null);
    }
}
