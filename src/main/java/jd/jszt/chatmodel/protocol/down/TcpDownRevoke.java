/*
 * One class serves both revoke_result and revoke_notice. When code is 0, which is also its value
 * on an empty Body, the message named by uuid is updated through ChatMsgDaoImpl.updateMsgRevoke
 * with revoke state 2, type REVOKE_TYPE (10), content "{}" and a final 0. The manager is told in
 * every case, with 1 for success or 0 otherwise, plus the session, uuid and timestamp.
 */
package jd.jszt.chatmodel.protocol.down;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.database.dao.ChatMsgDaoImpl;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 撤回：自己撤回的结果（"revoke_result"，code 0 成功）或对方撤回的通知（"revoke_notice"）。
 * 成功时消息置为撤回状态 2，类型改为 10（撤回提示）。
 */
public class TcpDownRevoke extends BaseMessage {
    public static final String TYPE_RESULT = "revoke_result";
    public static final String TYPE_NOTICE = "revoke_notice";
    private static final int REVOKE_TYPE = 10;

    @Override
    public void onAction(ConcurrentHashMap<String, Object> map) {
        Body b = body instanceof Body ? (Body) body : new Body();
        boolean ok = b.code == 0;
        if (ok) {
            ChatMsgDaoImpl.updateMsgRevoke(b.uuid, 2, REVOKE_TYPE, "{}", 0);
        }
        IChatModelManager manager = ServiceLoader.get(IChatModelManager.class);
        if (manager != null) {
            manager.onRevokeResult(ok ? 1 : 0, b.sessionId, b.uuid, b.timestamp);
        }
    }

    public static class Body extends BaseBody {
        public int code;
        public String sessionId;
        public String uuid;
        public long mid;
        public long timestamp;
    }
}
