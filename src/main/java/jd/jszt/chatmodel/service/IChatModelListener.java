/*
 * Callbacks the chat screen implements; IChatViewModel.initChat takes one. Results arrive as whole
 * lists on init and paging, and afterwards as single-message updates keyed by msgId or sequence.
 */
package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;

/**
 * 聊天界面接收模型结果（主线程回调）
 */
public interface IChatModelListener {
    void onInitFinish(ArrayList<BaseMsgBean> baseMsgBeans);

    void onLoadResult(boolean hasMore, List<BaseMsgBean> msgBeans);

    void onReceiveMsg(BaseMsgBean baseMsgBean);

    /**
     * Names the message by oldMsgId and also passes seq and newMsgId with the new state.
     */
    void onUpdateMsgState(String oldMsgId, long seq, int state, String newMsgId);

    void onRefreshMsgAttachmentState(String msgId, String fileId, int msgType, int attachmentState);

    void onUpdateImageThumbPath(String originMsgId, String currentLocalUri);

    /**
     * Three overloads cover one message by long id, one by String id, and a list of String ids;
     * each carries the new state.
     */
    void onUpdateMsgReadState(long msgId, int state);

    void onUpdateMsgReadState(String txId, int state);

    void onUpdateMsgReadState(ArrayList<String> txIds, int state);

    void onUpdateProgress(String fileId, String msgId, int percent);

    void onUpdateUserInfo(String sessionId, String name, String avatarUrl, String content);

    void onSetDraft(String draft);

    void onRevokeResult(int result, String txId, long timestamp);

    void onAuthSuccess();

    void onKickOut(String error, String extra);

    void onUpdateAllMsgRead();

    void onShowAtMsgTipPanel(int num);

    void onSyncMsgResult(ArrayList<SyncMsgResultBean> syncMsgResultBeans);

    void onA2Overdue();
}
