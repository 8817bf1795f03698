/*
 * Outgoing check_read packet with no receiver, group id or mid in its header. The body holds the
 * session group and id, the user as a pin and app pair in Uid, a vender id and a free ext string.
 */
package jd.jszt.chatmodel.protocol.up;


import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 会话已读位置同步（协议 "check_read"）
 */
public class TcpUpCheckRead extends BaseMessage {
    public static final String TYPE = "check_read";

    public TcpUpCheckRead(String id, String aid, String pin, String app, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, null);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public int sessionGroup;
        public String sessionId;
        public Uid uid;
        public String venderId;
        public String ext;

        public static class Uid implements java.io.Serializable {
            public String pin;
            public String app;
        }
    }
}
