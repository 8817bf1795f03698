package com.jd.dh.jdh_im.listener;

import com.jd.dh.jdh_im.bean.BaseMessage;

/**
 * 发送消息回调
 */
public interface JdhSendMsgResult {
    /**
     * 消息存入db数据库成功
     * @param msg
     */
    void onSavedSuccess(BaseMessage msg);

    /**
     * 消息存入db数据库失败
     * @param msg
     */
    void onSavedFailed(BaseMessage msg);
}
