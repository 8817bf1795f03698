/*
 * Reports whether a message was saved locally before sending, handing the bean back.
 */
package jd.jszt.chatmodel.service;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * 发送前存库的结果
 */
public interface IMsgSendResult {
    void onSavedSuccess(BaseMsgBean msgBean);

    void onSavedFailed(BaseMsgBean msgBean);
}
