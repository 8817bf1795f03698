/*
 * Outgoing group operation packet. It opts into timeout handling, and both a send failure and a
 * timeout report through GroupSDKWrapper.onResult under the packet's own id, with code FAILED (1)
 * or TIMEOUT (2), the body's op and no data.
 */
package jd.jszt.groupmodel.protocol;

import java.util.HashMap;

import jd.jszt.groupmodel.GroupSDKWrapper;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 群操作（协议 "group_op"），回包为同 id 的 group_op_result；发不出或超时未回，以 FAILED / TIMEOUT 回给监听
 */
public class TcpUpGroup extends BaseMessage {
    public static final String TYPE = "group_op";

    public TcpUpGroup(String id, String aid, String pin, String app, Body body) {
        // body must be non-null, since its groupId is read for the base constructor before the
        // field is assigned.
        super(id, aid, pin, app, null, null, TYPE, 0, body.groupId);
        this.body = body;
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    @Override
    public void onSendFailed() {
        GroupSDKWrapper.onResult(id, EnumGroupBusiness.FAILED.getValue(), ((Body) body).op, null);
    }

    @Override
    public void onTimeout() {
        GroupSDKWrapper.onResult(id, EnumGroupBusiness.TIMEOUT.getValue(), ((Body) body).op, null);
    }

    public static class Body extends BaseBody {
        /** create、modify、invite、delete、info、member */
        public String op;
        public String groupId;
        public HashMap params;
    }
}
