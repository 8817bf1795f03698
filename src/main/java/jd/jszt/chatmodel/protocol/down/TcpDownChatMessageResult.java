/*
 * Handles the server's reply to a sent chat message. Code 0 forwards the ack to
 * IChatModelManager.onChatAck with the body's session id and an atSeq of 0. Any other code stores
 * state 5 for the message and refreshes it. In that case the session id comes from the database,
 * looked up by msgId, and not from the body.
 */
package jd.jszt.chatmodel.protocol.down;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 发消息的回执（协议 "chat_message_result"）：id 为所发消息的 msgId，mid 为服务端序号；code 0 成功
 */
public class TcpDownChatMessageResult extends BaseMessage {
    public static final String TYPE = "chat_message_result";

    @Override
    public void onAction(ConcurrentHashMap<String, Object> map) {
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        // A missing or foreign body becomes an empty Body whose code is 0.
        Body b = body instanceof Body ? (Body) body : new Body();
        if (b.code == 0) {
            if (manager != null) {
                manager.onChatAck(b.code, id, mid, b.sessionId, 0);
            }
        } else {
            ChatMsgDao.updateMsgState(id, 5);
            if (manager != null) {
                manager.onRefreshMsgState(ChatMsgDao.getSessionIdByMsgId(id), id, mid, 5, null);
            }
        }
    }

    public static class Body extends BaseBody {
        public int code;
        public String sessionId;
        public String msg;
    }
}
