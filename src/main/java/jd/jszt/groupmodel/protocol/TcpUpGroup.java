package jd.jszt.groupmodel.protocol;

import java.util.HashMap;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 群操作（协议 "group_op"），回包为同 id 的 group_op_result
 */
public class TcpUpGroup extends BaseMessage {
    public static final String TYPE = "group_op";

    public TcpUpGroup(String id, String aid, String pin, String app, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, body.groupId);
        this.body = body;
    }

    public static class Body extends BaseBody {
        /** create、modify、invite、delete、info、member */
        public String op;
        public String groupId;
        public HashMap params;
    }
}
