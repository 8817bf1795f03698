/*
 * One synced message: session, message id, mid and state.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * 同步消息的一条结果
 */
public class SyncMsgResultBean implements Serializable {
    public String sessionId;
    public String msgId;
    public long mid;
    public int state;
}
