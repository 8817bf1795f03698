/*
 * Passes the server's list of still-unread ids to IChatModelManager.onPullReadStateResult for the
 * body's session. A null list becomes an empty list, so the receiver never gets null ids. A
 * missing body becomes an empty Body, which gives a null session and an empty list.
 */
package jd.jszt.chatmodel.protocol.down;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * pull_read 的结果（协议 "pull_read_result"）：ids 为仍未读的消息
 */
public class TcpDownPullReadResult extends BaseMessage {
    public static final String TYPE = "pull_read_result";

    @Override
    public void onAction(ConcurrentHashMap<String, Object> map) {
        Body b = body instanceof Body ? (Body) body : new Body();
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onPullReadStateResult(b.sessionId, b.ids == null ? new ArrayList<String>() : b.ids);
        }
    }

    public static class Body extends BaseBody {
        public String sessionId;
        public ArrayList<String> ids;
    }
}
