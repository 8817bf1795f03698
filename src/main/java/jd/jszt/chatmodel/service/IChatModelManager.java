/*
 * Central dispatcher between the socket handlers and open chat screens. Screens register an
 * IChatMsgReceiveListener under a session id and unregister it by instance. The packet handlers in
 * this package then call the on* methods: onChatAck after chat_message_result code 0,
 * onRefreshMsgState with 5 on failure, timeout or a non-zero result, onRevokeResult with 1 or 0,
 * and onPullReadStateResult with the unread ids. Handlers look it up through ServiceLoader and
 * skip the call when none is found.
 */
package jd.jszt.chatmodel.service;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.List;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;

/**
 * 聊天模型的接收者登记和事件分发
 */
public interface IChatModelManager {
    void registerMsgReceiverListener(@NonNull String sessionId, @NonNull IChatMsgReceiveListener listener);
    void unRegisterMsgReceiverListener(@NonNull IChatMsgReceiveListener listener);
    boolean isChatting(String sessionId);
    void onAuthSuccess();
    void sendReceiveMsgToUI(String sessionId, BaseMsgBean msgBean);
    /**
     * Every call from the packet handlers shown passes null as timeStr.
     */
    void onRefreshMsgState(String sessionId, String msgId, long mid, int msgState, String timeStr);
    void onRefreshMsgAttachmentState(String sessionId, String msgId, String mediaFile, int progress, int errCode);
    void onRefreshMsgReadState(String sessionId, long lastReadMsgId, int unReadCount);
    void onRefreshMsgReadState(String sessionId, String msgId, int unReadCount);
    void onRefreshMsgReadState(String sessionId, ArrayList<String> chatMsgIds, int unReadCount);
    void onRefreshSkillGroupItem(String sessionId, String groupId, String skillGroupName, boolean isSkillChange);
    void onTransfer(String sessionId, String mPin, String mapAddr, String verify, String desMIP, String skillGrpId, BaseMsgBean baseMsgBean);
    void onUpdateMsgBean(String sessionId, ArrayList<BaseMsgBean> arrayList);
    /**
     * chat_message_result passes its packet id as msgId, its mid as msgIdSeq and 0 as atSeq.
     */
    void onChatAck(int statusCode, String msgId, long msgIdSeq, String sessionId, long atSeq);
    void onRefreshUploadProgress(String sessionId, String msgId, int percent);
    void onRevokeResult(int code, String sessionId, String msgIds, long timestamp);
    void onCardListResult(String requestId, long sessionId, CardListResult bean);
    void onCardInfoResult(String requestId, String cardId, CardDetailResult bean);
    void onComponentListResult(String requestId, ComponentListResult bean);
    void onQuickEntryResult(String requestId, QuickEntryResult result);
    void onKickOut(String tipsTitle, String tipsMsg);
    void onPullReadStateResult(String sessionId, ArrayList<String> msgIds);
    void onEmojiInfoResult(SmileyResult bean);
    void onSyncMsgResult(List<SyncMsgResultBean> resultBeans);
    void onA2Overdue();
}
