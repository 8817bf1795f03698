/*
 * Outgoing history pull with no receiver and mid 0 in its header. The server answers with
 * pull_result under the same id. TcpDownPullResult stores those messages and reports the count to
 * the history listener for that id.
 */
package jd.jszt.chatmodel.protocol.up;

import java.util.ArrayList;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 拉取会话的历史消息，回包为 pull_result（协议 "pull"）
 */
public class TcpUpPull extends BaseMessage {
    public static final String TYPE = "pull";

    public TcpUpPull(String id, String aid, String pin, String app, String gid, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, gid);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public int sessionGroup;
        public String sessionId;
        /** -1 表示从最新开始 */
        public long startMid;
        public int count;
        public ArrayList<Long> clientMids;
    }
}
