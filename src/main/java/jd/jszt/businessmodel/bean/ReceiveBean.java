/*
 * Pairs a session id with the listener that receives its messages.
 */
package jd.jszt.businessmodel.bean;

import jd.jszt.chatmodel.service.IChatMsgReceiveListener;

/**
 * 一个打开的会话及其接收者
 */
public class ReceiveBean {
    public String sessionId;
    public IChatMsgReceiveListener listener;
}
