package jd.jszt.jimcore.tcp.protocol.up;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 认证（协议 "auth"），回包为 auth_result（同 id）
 */
public class TcpUpAuth extends BaseMessage {
    public static final String TYPE = "auth";

    public TcpUpAuth(String id, String aid, String pin, String app, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, null);
        this.body = body;
    }

    @Override
    public boolean isAuth() {
        return true;
    }

    public static class Body extends BaseBody {
        public String token;
        public String cr;
        public int dwAppID;
        public String clientType;
        public String dvc;
    }
}
