/*
 * Utilities shared by chat and recent sessions. Callbacks are kept by request id:
 * registerDelCallback and registerHistoryListener store them. onDelResult and onPullResult are
 * called with the packet id by the del_message_result and pull_result handlers, and notify the
 * stored callbacks.
 */
package jd.jszt.chatmodel.service;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * 聊天与最近会话之间的工具：会话摘要、已读、草稿、历史拉取和远端删除的回调登记
 */
public interface IChatUtils {
    String getContentShowByDb(BaseMsgBean msgBean);

    ArrayList<BaseMsgBean> getSessionImages(String sessionId);

    void onClearMsg(String sessionId);

    void onSetSessionRead(String sessionId, boolean read);

    void onUpdateRecentByLastMsg(String sessionId, BaseMsgBean draftMsg);

    void registerDelCallback(String requestId, IDelCallback callback);

    void registerHistoryListener(String requestId, ILoadHistoryListener listener);

    void initDb(String pin);

    /**
     * 拉取结果已入库：通知 requestId 对应的历史监听
     */
    void onPullResult(String requestId, int pullSize);

    /**
     * 远端删除结果：通知 requestId 对应的回调
     */
    void onDelResult(String requestId, boolean success);
}
