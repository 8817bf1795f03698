/*
 * A single send call takes a message bean and reports the outcome through the given result
 * listener.
 */
package jd.jszt.chatmodel.chatInterface;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.service.IMsgSendResult;

/**
 * 消息发送（存库、上传、发包）
 */
public interface IMsgSend {
    void sendMsg(BaseMsgBean msgBean,IMsgSendResult resultListener);
}
