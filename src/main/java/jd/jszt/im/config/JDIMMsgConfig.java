/*
 * Global receiver, registered through JDIMSDK, for incoming message beans and event strings.
 */
package jd.jszt.im.config;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * 全局收消息回调
 */
public interface JDIMMsgConfig {
    void onReceiveMsg(BaseMsgBean msg);

    void onReceiveEventMsg(String msg);
}
