/*
 * Outgoing del_message request, answered by del_message_result, which TcpDownDelMessageResult
 * reports under the same id. The body names a session group, a target id and a group string. It
 * lists each message to delete as a DeleteSingleMsgBody with msgId, timestamp, ext and mid. Both
 * body types set every field through their constructor, and the message list is stored as the same
 * reference that was passed in.
 */
package jd.jszt.chatmodel.protocol.up;

import java.util.List;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 远端删除消息，回包为 del_message_result（协议 "del_message"）
 */
public class TcpUpDelMessage extends BaseMessage {
    public static final String TYPE = "del_message";

    public TcpUpDelMessage(String id, String aid, String pin, String app, String vender, Body body) {
        super(id, aid, pin, app, null, null, TYPE, 0, null);
        this.body = body;
    }

    public static class Body extends BaseBody {
        public long sessionGroup;
        public String targetId;
        public List<DeleteSingleMsgBody> msgs;
        public String group;

        public Body(long sessionGroup, String targetId, List<DeleteSingleMsgBody> msgs, String group) {
            this.sessionGroup = sessionGroup;
            this.targetId = targetId;
            this.msgs = msgs;
            this.group = group;
        }
    }

    public static class DeleteSingleMsgBody implements java.io.Serializable {
        public String msgId;
        public long timestamp;
        public String ext;
        public long mid;

        public DeleteSingleMsgBody(String msgId, long timestamp, String ext, long mid) {
            this.msgId = msgId;
            this.timestamp = timestamp;
            this.ext = ext;
            this.mid = mid;
        }
    }
}
