package com.jd.jdh_chat.im.listener;

import com.jd.dh.jdh_im.bean.BaseMessage;

/**
 * Progress of an image message sent through JDHImageMessageSendHelper.
 */
public interface JDHImageSendCallback {
    void onMessageCreated(BaseMessage message);

    void onMessageInTransit(String msgId, long totalSize, long progress);

    void onMessageFail(String msgId, int code, String msg);
}
