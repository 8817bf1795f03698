package jd.jszt.jimcore.tcp.protocol.down;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 认证回包（协议 "auth_result"）：code 0 为成功，aid 为服务端分配的会话标识
 */
public class TcpDownAuthResult extends BaseMessage {
    public static final String TYPE = "auth_result";

    public static class Body extends BaseBody {
        public int code;
        public String msg;
    }
}
