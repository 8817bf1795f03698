/*
 * Bridges the chat SDK's IChatModelListener callbacks to a JdhChatModeListener given at
 * construction. Each callback logs its own name at error level and then, if the wrapped listener
 * is non-null, forwards the call. Init, load and receive callbacks convert SDK message beans to
 * BaseMessage through TransformUtil. Other arguments pass through unchanged. With a null listener
 * the adapter only logs.
 */
package com.jd.dh.jdh_im.listener;

import com.jd.dh.jdh_im.util.IMLog;
import com.jd.dh.jdh_im.util.TransformUtil;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.service.IChatModelListener;

/**
 * 将 IChatModelListener 的回调适配为 JdhChatModeListener
 */
public class DDChatModeListenerAdapter implements IChatModelListener {

    /**
     * Set once in the constructor; there is no setter, so the target cannot be swapped later.
     */
    private JdhChatModeListener listener;

    /**
     * Null is accepted, and every callback then just logs and returns.
     */
    public DDChatModeListenerAdapter(JdhChatModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInitFinish(ArrayList<BaseMsgBean> baseMsgBeans) {
        IMLog.e("onInitFinish");
        if (listener != null){
            // The whole list is converted before forwarding, so the listener sees BaseMessage
            // objects rather than SDK beans.
            listener.onInitFinish(TransformUtil.transformMessages(baseMsgBeans));
        }
    }

    @Override
    public void onLoadResult(boolean hasMore, List<BaseMsgBean> msgBeans) {
        IMLog.e("onLoadResult");
        if (listener != null){
            // The hasMore flag passes through untouched, and only the message list is converted.
            listener.onLoadResult(hasMore,TransformUtil.transformMessages(msgBeans));
        }
    }

    @Override
    public void onReceiveMsg(BaseMsgBean baseMsgBean) {
        IMLog.e("onReceiveMsg");
        if (listener != null){
            // A single bean is converted with the one-message variant of TransformUtil.
            listener.onReceiveMsg(TransformUtil.transformMessage(baseMsgBean));
        }
    }

    @Override
    public void onUpdateMsgState(String oldMsgId, long seq, int state, String newMsgId) {
        IMLog.e("onUpdateMsgState");
        if (listener != null){
            // All four values are forwarded in the same order: old id, seq, state, then new id.
            listener.onUpdateMsgState(oldMsgId, seq, state, newMsgId);
        }
    }

    @Override
    public void onRefreshMsgAttachmentState(String msgId, String fileId, int msgType, int attachmentState) {
        IMLog.e("onRefreshMsgAttachmentState");
        if (listener != null){
            // fileId is not forwarded; msgId goes into the listener's first parameter, which it
            // names fileId, and msgType goes in as attachmentType.
            listener.onRefreshMsgAttachmentState(msgId, msgType,attachmentState);
        }
    }

    @Override
    public void onUpdateImageThumbPath(String originMsgId, String currentLocalUri) {
        IMLog.e("onUpdateImageThumbPath");
        if (listener != null){
            listener.onUpdateImageThumbPath(originMsgId, currentLocalUri);
        }
    }

    /**
     * One of three read-state overloads, each forwarded to the matching overload: numeric id,
     * transaction id string, or list of transaction ids.
     */
    @Override
    public void onUpdateMsgReadState(long msgId, int state) {
        IMLog.e("onUpdateMsgReadState");
        if (listener != null){
            listener.onUpdateMsgReadState(msgId, state);
        }
    }

    @Override
    public void onUpdateMsgReadState(String txId, int state) {
        IMLog.e("onUpdateMsgReadState");
        if (listener != null){
            listener.onUpdateMsgReadState(txId, state);
        }
    }

    @Override
    public void onUpdateMsgReadState(ArrayList<String> txIds, int state) {
        IMLog.e("onUpdateMsgReadState");
        if (listener != null){
            listener.onUpdateMsgReadState(txIds, state);
        }
    }

    @Override
    public void onUpdateProgress(String fileId, String msgId, int percent) {
        IMLog.e("onUpdateProgress");
        if (listener != null){
            // The percent value is forwarded as received, with no range check here.
            listener.onUpdateProgress(fileId, msgId, percent);
        }
    }

    @Override
    public void onUpdateUserInfo(String sessionId, String name, String avatarUrl, String content) {
        IMLog.e("onUpdateUserInfo");
        if (listener != null){
            listener.onUpdateUserInfo(sessionId, name, avatarUrl, content);
        }
    }

    @Override
    public void onSetDraft(String draft) {
        IMLog.e("onSetDraft");
        if (listener != null){
            listener.onSetDraft(draft);
        }
    }

    @Override
    public void onRevokeResult(int result, String txId, long timestamp) {
        IMLog.e("onRevokeResult");
        if (listener != null){
            listener.onRevokeResult(result,txId,timestamp);
        }
    }

    @Override
    public void onAuthSuccess() {
        IMLog.e("onAuthSuccess");
        if (listener != null){
            listener.onAuthSuccess();
        }
    }

    @Override
    public void onKickOut(String error, String extra) {
        IMLog.e("onKickOut");
        if (listener != null){
            listener.onKickOut(error, extra);
        }
    }

    @Override
    public void onUpdateAllMsgRead() {
        IMLog.e("onUpdateAllMsgRead");
        if (listener != null){
            listener.onUpdateAllMsgRead();
        }
    }

    @Override
    public void onShowAtMsgTipPanel(int num) {
        IMLog.e("onShowAtMsgTipPanel");
        if (listener != null){
            listener.onShowAtMsgTipPanel(num);
        }
    }

    @Override
    public void onSyncMsgResult(ArrayList<SyncMsgResultBean> syncMsgResultBeans) {
        IMLog.e("onSyncMsgResult");
        if (listener != null){
            // Sync results stay as SDK beans, because the listener's signature takes them
            // unconverted.
            listener.onSyncMsgResult(syncMsgResultBeans);
        }
    }

    @Override
    public void onA2Overdue() {
        IMLog.e("onA2Overdue");
        if (listener != null){
            listener.onA2Overdue();
        }
    }
}
