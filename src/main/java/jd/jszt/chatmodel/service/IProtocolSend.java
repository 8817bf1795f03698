/*
 * Outbound chat protocol calls: receipt and read acknowledgements, message and read-state pulls,
 * revoke, relogin, translation, read checks, remote deletion, SLA receive acks and sync. Five of
 * them return a String and the rest return nothing; the last two take the Body types of
 * TcpUpSlaMsgReceiveAck and TcpUpSyncMsg, which JIMService.init registers as up protocol classes.
 */
package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.protocol.up.TcpUpSlaMsgReceiveAck;
import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;

/**
 * 聊天协议的发送
 */
public interface IProtocolSend {
    String sendMsgReceive(String sender, String app, String gid, long mid);
    String sendMsgRead(String sender, String app, String gid, long mid, String sessionId, String msgId);
    String sendMsgPull(String from, String sessionId, long startMid, ArrayList<Long> clientMids, int counts);
    String sendMsgReadPull(ArrayList<String> ids);
    void sendRevokeMsg(BaseMsgBean baseMsgBean, ChatViewInput input);
    void sendReLogin(String pin, String app);
    void sendChatTranslate(String source, String target, ArrayList<TextMsgBean> translateBeans);
    void sendCheckRead(String aid, String userId, String gId, String appId, String pin, String app, String venderId,String sessionId);
    String delRemoteMessage(String targetId, String vender, ArrayList<String> deleteIds);
    void sendSlaMsgReceiveAck(TcpUpSlaMsgReceiveAck.Body body);
    void sendSyncMsg(TcpUpSyncMsg.Body body);
}
