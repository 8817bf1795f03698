/*
 * Static chat-model helpers: random message ids, working out a session id for downlink messages
 * that lack one, a text-type check, and a check of whether a bean was sent by the logged-in
 * account.
 */
package jd.jszt.chatmodel.tools;

import android.text.TextUtils;

import java.util.UUID;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcore.core.userInfo.MyAccount;

/**
 * 聊天模型的小工具
 */
public class CommonUtils {

    /**
     * UUID.toString gives 36 characters with four hyphens; stripping them leaves 32 hex
     * characters.
     */
    public static String createMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 消息里表示某人的 pin（同一 pin 在本应用内唯一）
     */
    public static String formatMyPin(String pin, String app) {
        // The app argument is ignored; the pin comes back unchanged.
        return pin;
    }

    /**
     * 没有会话 id 的下行消息：群消息用 gid，单聊用对方 pin
     */
    public static String getSessionId(String myPin, TcpChatMessageBase msg) {
        if (!TextUtils.isEmpty(msg.gid)) {
            return msg.gid;
        }
        // With no sender the result is null, except that if myPin is also null TextUtils.equals
        // matches and to.pin is returned.
        String from = msg.from == null ? null : formatMyPin(msg.from.pin, msg.from.app);
        if (TextUtils.equals(from, myPin) && msg.to != null) {
            return msg.to.pin;
        }
        return from;
    }

    public static boolean isTextMsg(int msgType) {
        return ChatBaseDefine.getType(msgType) == 1;
    }

    public static boolean isMySend(BaseMsgBean msgBean) {
        // False when the bean, its msgParam or the current user info is missing; otherwise the
        // sender must equal the logged-in pin.
        return msgBean != null && msgBean.msgParam != null && MyAccount.getUserInfo() != null
                && TextUtils.equals(msgBean.msgParam.sender, MyAccount.getUserInfo().pin);
    }
}
