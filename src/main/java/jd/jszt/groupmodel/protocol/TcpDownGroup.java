/*
 * Incoming group packet: doProcess routes the operation-result type to GroupSDKWrapper.onResult,
 * matched by packet id, and every other type, such as the registered event names, to onEvent with
 * just the type and data.
 */
package jd.jszt.groupmodel.protocol;

import java.util.HashMap;

import jd.jszt.groupmodel.GroupSDKWrapper;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 群操作结果（"group_op_result"）或群事件推送（"group_set"、"group_member_in"、"group_member_delete"）
 */
public class TcpDownGroup extends BaseMessage {
    public static final String TYPE_RESULT = "group_op_result";
    public static final String[] EVENTS = {"group_set", "group_member_in", "group_member_delete"};

    @Override
    public void doProcess() {
        // A missing or differently typed body becomes an empty Body, which yields code 0, a null
        // op and null data instead of a failure.
        Body b = body instanceof Body ? (Body) body : new Body();
        if (TYPE_RESULT.equals(type)) {
            GroupSDKWrapper.onResult(id, b.code, b.op, b.data);
        } else {
            GroupSDKWrapper.onEvent(type, b.data);
        }
    }

    public static class Body extends BaseBody {
        public int code;
        public String op;
        public HashMap data;
    }
}
