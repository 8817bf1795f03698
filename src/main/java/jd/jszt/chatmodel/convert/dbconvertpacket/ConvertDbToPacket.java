/*
 * Builds the upstream chat_message packet for a message that has already been saved. The body
 * takes the type, kind string and state from msgParam and the message JSON from the stored row.
 * The envelope uses msgId as the packet id, the current user's values from MyInfo, and msgParam's
 * receiver, group and session. Returns null when the bean or its msgParam is null.
 */
package jd.jszt.chatmodel.convert.dbconvertpacket;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.convert.SimpleMsgBeanFactory;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 已存库的待发消息转为 chat_message 包（包 id 即 msgId，回执按它找回消息）
 */
public class ConvertDbToPacket {

    public BaseMessage convertDbToPacket(BaseMsgBean bean, DbChatMessage db) {
        if (bean == null || bean.msgParam == null) {
            return null;
        }
        TcpChatMessageBase.Body body = new TcpChatMessageBase.Body();
        body.msgType = bean.msgParam.msgType;
        body.type = SimpleMsgBeanFactory.kindOf(bean.msgParam.msgType);
        body.state = bean.msgParam.state;
        // Prefers the stored msg column so the packet carries exactly what was saved; without a
        // row, the bean is serialized on the spot.
        body.msg = db != null && db.msg != null ? db.msg : jd.jszt.jimcommonsdk.json.JsonProxy.instance().toJson(bean);
        body.venderId = db == null ? null : db.venderId;
        // Each @ mention contributes its pin; a text bean without atUsers sends no atPins list.
        if (bean instanceof TextMsgBean && ((TextMsgBean) bean).atUsers != null) {
            body.atPins = new ArrayList<>();
            for (AtUser user : ((TextMsgBean) bean).atUsers) {
                body.atPins.add(user.pin);
            }
        }
        return new TcpChatMessageBase(bean.msgParam.msgId, MyInfo.aid(), MyInfo.owner(), MyInfo.appId(),
                bean.msgParam.receiver, bean.msgParam.receiverApp, 0, bean.msgParam.gid, bean.msgParam.sessionId, body);
    }
}
