/*
 * Stores a page of pulled history, then wakes the waiting listener. Each message goes through
 * ChatDownBusiness.chatAction like a live one but flagged as pulled, while the shared map collects
 * the sessions it touches. Afterwards each collected session's recent entry is refreshed, the map
 * is emptied, and onPullResult reports the request id with the count.
 */
package jd.jszt.chatmodel.protocol.down;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.business.ChatDownBusiness;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 历史消息拉取结果（协议 "pull_result"，id 同 pull 请求）：逐条入库后通知等待的历史监听
 */
public class TcpDownPullResult extends BaseMessage {
    public static final String TYPE = "pull_result";

    @Override
    public void onAction(ConcurrentHashMap<String, Object> map) {
        // Stays 0 when the body or its list is missing; the listener is still told, with 0.
        int size = 0;
        if (body instanceof Body && ((Body) body).msgs != null) {
            for (TcpChatMessageBase msg : ((Body) body).msgs) {
                msg.parse(null, msg, TcpChatMessageBase.class);
                msg.pull = true;
                // Nested messages arrive inside this packet, so they take on its coreContext.
                msg.coreContext = coreContext;
                ChatDownBusiness.chatAction(map, msg);
                size++;
            }
        }
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        if (chatUtils != null) {
            for (String session : new ArrayList<>(map.keySet())) {
                chatUtils.onUpdateRecentByLastMsg(session, null);
            }
            map.clear();
            chatUtils.onPullResult(id, size);
        }
    }

    public static class Body extends BaseBody {
        public String sessionId;
        public ArrayList<TcpChatMessageBase> msgs;
    }
}
