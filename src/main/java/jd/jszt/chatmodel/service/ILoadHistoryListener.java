/*
 * Receives a history pull's size and message list, plus a call that clears its pending timeout.
 */
package jd.jszt.chatmodel.service;

import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * 拉取历史消息的结果
 */
public interface ILoadHistoryListener {
    void onHistoryResult(int pullSize, List<BaseMsgBean> result);

    void onRemoveHistoryTimeout();
}
