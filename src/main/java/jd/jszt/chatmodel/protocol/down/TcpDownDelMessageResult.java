/*
 * Reports a remote-delete reply to IChatUtils.onDelResult under this packet's id. Success is true
 * only when the body is a Body with code 0, so a missing body counts as false. Nothing happens
 * when no IChatUtils is registered.
 */
package jd.jszt.chatmodel.protocol.down;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 远端删除的结果（协议 "del_message_result"，id 同请求）：code 0 成功
 */
public class TcpDownDelMessageResult extends BaseMessage {
    public static final String TYPE = "del_message_result";

    @Override
    public void onAction(ConcurrentHashMap<String, Object> map) {
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        if (chatUtils != null) {
            chatUtils.onDelResult(id, body instanceof Body && ((Body) body).code == 0);
        }
    }

    public static class Body extends BaseBody {
        public int code;
    }
}
