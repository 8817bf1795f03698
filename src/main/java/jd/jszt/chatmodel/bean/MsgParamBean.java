/*
 * Parameters shared by every message type.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * 消息的公共参数（与 chatMessage 表的同名列对应）
 */
public class MsgParamBean implements Serializable {
    public String sessionId;
    public String gid;
    public String sender;
    public String senderApp;
    public String avatar;
    public String name;
    public String receiver;
    public String receiverApp;
    public int msgType;
    public String msgId;
    public long mid;
    public long timestamp;
    public long sentTimestamp;
    public long readTime;
    /**
     * ChatBeanUtils sets 3 here for a message being sent.
     */
    public int state;
    public int readState;
    /**
     * Defaults to true; ChatBeanUtils always sets it explicitly.
     */
    public boolean saveDb = true;
    public long expire;
    public int tState;
}
