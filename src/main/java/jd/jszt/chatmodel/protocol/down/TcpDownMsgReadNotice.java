/*
 * Marks one of my sent messages as read. The body's session id and msgId are written with read
 * state 2 through ChatMsgDaoImpl. Then IChatModelManager.onRefreshMsgReadState is called with the
 * same session, msgId and 2.
 */
package jd.jszt.chatmodel.protocol.down;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.database.dao.ChatMsgDaoImpl;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 对方已读我发的消息（协议 "msg_read_notice"）：readState 置 2
 */
public class TcpDownMsgReadNotice extends BaseMessage {
    public static final String TYPE = "msg_read_notice";

    @Override
    public void onAction(ConcurrentHashMap<String, Object> map) {
        // Without a typed body there is no session or msgId, so nothing is written or sent.
        if (!(body instanceof Body)) {
            return;
        }
        Body b = (Body) body;
        ChatMsgDaoImpl.updateMsgReadState(b.sessionId, b.msgId, 2);
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onRefreshMsgReadState(b.sessionId, b.msgId, 2);
        }
    }

    public static class Body extends BaseBody {
        public String sessionId;
        public String msgId;
        public long mid;
    }
}
