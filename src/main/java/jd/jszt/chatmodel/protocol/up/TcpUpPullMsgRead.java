/*
 * Outgoing pull_read that asks about a list of message ids. Its reply, pull_read_result, is
 * handled by TcpDownPullReadResult and carries the ids still unread.
 */
package jd.jszt.chatmodel.protocol.up;

import java.util.ArrayList;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 查询我发出的消息的已读状态，回包为 pull_read_result（协议 "pull_read"）
 */
public class TcpUpPullMsgRead extends BaseMessage {
    public static final String TYPE = "pull_read";

    public TcpUpPullMsgRead(String id, String aid, String pin, String app, String gid, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, gid);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public ArrayList<String> ids;
    }
}
