/*
 * Per-session receiver that IChatModelManager.registerMsgReceiverListener stores under a session
 * id. Its methods match the manager's on* events by name, mostly with the session id first. The
 * read-state overloads follow the manager's three shapes: a long mid, a single msgId, or a list of
 * msgIds.
 */
package jd.jszt.chatmodel.service;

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
 * 一个打开的会话接收模型事件
 */
public interface IChatMsgReceiveListener {
    void onAuthSuccess();

    void onReceive(BaseMsgBean bean);

    void onUpdateMsgState(String sId, String msgId, long mid, int msgState, String localContent);

    void onRefreshMsgAttachmentState(String sId, String msgId, String attachmentUrl, int msgState, int tState);

    void onUpdateMsgReadState(String sId, long mid, int msgState);

    void onUpdateMsgReadState(String sId, String msgId, int msgState);

    void onUpdateMsgReadState(String sId, ArrayList<String> msgIds, int msgState);

    void onRefreshSkillGroup(String sessionId, String venderId, String groupId, boolean isDialog);

    void onTransfer(String sId, String oldPin, String oldSId, String newPin, String newSId, String customName, BaseMsgBean beanCache);

    void onUpdateTextTranslate(String sId, ArrayList<BaseMsgBean> list);

    void onUpdateProgress(String sId, String msgId, int progress);

    void onRevokeResult(int isResult, String sId, String msgId, long time);

    /**
     * Card-list results carry a long sessionId, as in the manager's onCardListResult.
     */
    void onCardListResult(long sessionId, CardListResult result);

    void onCardInfoResult(String templateKey, CardDetailResult result);

    void onComponentListResult(ComponentListResult result);

    void onQuickEntryResult(QuickEntryResult result);

    void onKickOut(String pin, String appId);

    /**
     * Receives only the id list; no session id is passed.
     */
    void onPullReadStateResult(ArrayList<String> mIds);

    void onEmojiInfoResult(SmileyResult result);

    void onSyncMsgResult(List<SyncMsgResultBean> resultBeans);

    void onA2Overdue();
}
