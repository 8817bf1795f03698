/*
 * Fills a revoke packet body with the original message's sender, sender app and timestamp; a null
 * bean or null msgParam leaves the body as it was.
 */
package jd.jszt.chatmodel.business;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.protocol.up.TcpUpChatRevoke;

/**
 * ProtocolSendImpl 的撤回包补充：原消息的发送者和时间
 */
class ProtocolSendSub {

    static void revokeBody(BaseMsgBean msgBean, TcpUpChatRevoke.Body body) {
        if (msgBean == null || msgBean.msgParam == null) {
            return;
        }
        body.sender = msgBean.msgParam.sender;
        body.senderApp = msgBean.msgParam.senderApp;
        body.timestamp = msgBean.msgParam.timestamp;
    }
}
