/*
 * Callback contract that mirrors the SDK chat listener, with SDK message beans replaced by
 * BaseMessage. DDChatModeListenerAdapter drives it, and JdhChatModeListenerAdapter supplies empty
 * defaults.
 */
package com.jd.dh.jdh_im.listener;

import com.jd.dh.jdh_im.bean.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.SyncMsgResultBean;

/**
 * 该回调与IChatModelListener一致
 */
public interface JdhChatModeListener {

    public void onInitFinish(ArrayList<BaseMessage> messages);

    public void onLoadResult(boolean hasMore, List<BaseMessage> messages);

    public void onReceiveMsg(BaseMessage message);

    public void onUpdateMsgState(String oldMsgId, long seq, int state, String newMsgId);

    /**
     * The first parameter is named fileId, but DDChatModeListenerAdapter passes the message id
     * here and the message type as attachmentType.
     */
    public void onRefreshMsgAttachmentState(String fileId, int attachmentType, int attachmentState);

    public void onUpdateImageThumbPath(String originMsgId, String currentLocalUri);

    /**
     * Read-state updates arrive in three forms: by numeric id, by transaction id string, or by a
     * list of transaction ids.
     */
    public void onUpdateMsgReadState(long msgId, int state);

    public void onUpdateMsgReadState(String txId, int state);

    public void onUpdateMsgReadState(ArrayList<String> txIds, int state);

    public void onUpdateProgress(String fileId, String msgId, int percent);

    public void onUpdateUserInfo(String sessionId, String name, String avatarUrl, String content);

    public void onSetDraft(String draft);

    public void onRevokeResult(int result, String txId, long timestamp);

    public void onAuthSuccess();

    public void onKickOut(String error, String extra);

    public void onUpdateAllMsgRead();

    public void onShowAtMsgTipPanel(int num);

    /**
     * Unlike the message callbacks, sync results stay as SDK beans.
     */
    public void onSyncMsgResult(ArrayList<SyncMsgResultBean> syncMsgResultBeans);

    public void onA2Overdue();
}
