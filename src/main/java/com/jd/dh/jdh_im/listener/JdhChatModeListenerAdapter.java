/*
 * Gives every JdhChatModeListener callback an empty body. A subclass overrides only the events it
 * cares about, and the rest are silently ignored.
 */
package com.jd.dh.jdh_im.listener;

import com.jd.dh.jdh_im.bean.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.SyncMsgResultBean;

/**
 * JdhChatModeListener的适配器，方便使用
 */
public class JdhChatModeListenerAdapter implements JdhChatModeListener {


    /**
     * Initial messages are discarded unless a subclass overrides this.
     */
    @Override
    public void onInitFinish(ArrayList<BaseMessage> messages) {

    }

    @Override
    public void onLoadResult(boolean hasMore, List<BaseMessage> messages) {

    }

    /**
     * Incoming messages are dropped by default, so live chat display needs an override here.
     */
    @Override
    public void onReceiveMsg(BaseMessage message) {

    }

    @Override
    public void onUpdateMsgState(String oldMsgId, long seq, int state, String newMsgId) {

    }

    /**
     * Receives the message id from DDChatModeListenerAdapter, despite the fileId name.
     */
    @Override
    public void onRefreshMsgAttachmentState(String fileId, int attachmentType, int attachmentState) {

    }

    @Override
    public void onUpdateImageThumbPath(String originMsgId, String currentLocalUri) {

    }

    /**
     * All three read-state overloads are empty, so a subclass must override each form it expects
     * to receive.
     */
    @Override
    public void onUpdateMsgReadState(long msgId, int state) {

    }

    @Override
    public void onUpdateMsgReadState(String txId, int state) {

    }

    @Override
    public void onUpdateMsgReadState(ArrayList<String> txIds, int state) {

    }

    @Override
    public void onUpdateProgress(String fileId, String msgId, int percent) {

    }

    @Override
    public void onUpdateUserInfo(String sessionId, String name, String avatarUrl, String content) {

    }

    @Override
    public void onSetDraft(String draft) {

    }

    @Override
    public void onRevokeResult(int result, String txId, long timestamp) {

    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onKickOut(String error, String extra) {

    }

    @Override
    public void onUpdateAllMsgRead() {

    }

    @Override
    public void onShowAtMsgTipPanel(int num) {

    }

    /**
     * Sync results are ignored unless a subclass overrides this.
     */
    @Override
    public void onSyncMsgResult(ArrayList<SyncMsgResultBean> syncMsgResultBeans) {

    }

    @Override
    public void onA2Overdue() {

    }
}
