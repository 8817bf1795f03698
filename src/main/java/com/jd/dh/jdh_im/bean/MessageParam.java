/*
 * Serializable, cloneable mirror of MsgParamBean that holds a message's routing, identity, timing
 * and status fields. The protected constructor copies a bean into this class, and createMsgParam
 * copies all nineteen fields back into a new bean. BaseMessage converts its msgParam in each
 * direction through these two members.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

import jd.jszt.chatmodel.bean.MsgParamBean;

public class MessageParam implements Serializable, Cloneable {

    /**
     * sessionId
     */
    public String sessionId;
    /**
     * 群ID
     */
    public String gid;
    /**
     * 发送者
     */
    public String sender;
    /**
     * sender appId
     */
    public String senderApp;
    /**
     * 发送者头像
     */
    public String avatar;

    /**
     * 发送者名字
     */
    public String name;

    /**
     * 接收者
     */
    public String receiver;

    /**
     * receiver appId
     */
    public String receiverApp;

    /**
     * 消息类型
     */
    public int msgType;

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 服务器ID
     */
    public long mid;

    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * 发送时的时间戳
     */
    public long sentTimestamp;

    /**
     * 阅读的时间戳
     */
    public long readTime;

    /**
     * 状态
     */
    public int state;

    /**
     * 是否已读
     */
    public int readState;

    /**
     * 是否要保存到数据库
     */
    public boolean saveDb;

    /**
     * 过期时间
     */
    public long expire;

    /**
     * 传输状态
     */
    public int tState;

    public MessageParam() { }

    /**
     * Builds a new bean on every call, so later changes to this object do not reach a bean already
     * returned. A field added here must be added both to this method and to the protected
     * constructor, or it is dropped on conversion.
     */
    public MsgParamBean createMsgParam() {
        MsgParamBean msgParamBean = new MsgParamBean();
        msgParamBean.sessionId = sessionId;
        msgParamBean.gid = gid;
        msgParamBean.sender = sender;
        msgParamBean.senderApp = senderApp;
        msgParamBean.avatar = avatar;
        msgParamBean.name = name;
        msgParamBean.receiver = receiver;
        msgParamBean.receiverApp = receiverApp;
        msgParamBean.msgType = msgType;
        msgParamBean.msgId = msgId;
        msgParamBean.mid = mid;
        msgParamBean.timestamp = timestamp;
        msgParamBean.sentTimestamp = sentTimestamp;
        msgParamBean.readTime = readTime;
        msgParamBean.state = state;
        msgParamBean.readState = readState;
        msgParamBean.saveDb = saveDb;
        msgParamBean.expire = expire;
        msgParamBean.tState = tState;

        return msgParamBean;
    }

    /**
     * Protected, so outside this package only subclasses can build a MessageParam from a bean;
     * BaseMessage calls it from within the same package.
     */
    protected MessageParam(@NonNull MsgParamBean msgParamBean) {
        sessionId = msgParamBean.sessionId;
        gid = msgParamBean.gid;
        sender = msgParamBean.sender;
        senderApp = msgParamBean.senderApp;
        avatar = msgParamBean.avatar;
        name = msgParamBean.name;
        receiver = msgParamBean.receiver;
        receiverApp = msgParamBean.receiverApp;
        msgType = msgParamBean.msgType;
        msgId = msgParamBean.msgId;
        mid = msgParamBean.mid;
        timestamp = msgParamBean.timestamp;
        sentTimestamp = msgParamBean.sentTimestamp;
        readTime = msgParamBean.readTime;
        state = msgParamBean.state;
        readState = msgParamBean.readState;
        saveDb = msgParamBean.saveDb;
        expire = msgParamBean.expire;
        tState = msgParamBean.tState;
    }

    /**
     * A shallow Object.clone: every field is a primitive or a String, so the clone shares only
     * immutable strings. Implementing Cloneable keeps super.clone from throwing
     * CloneNotSupportedException, and the covariant return type spares callers a cast.
     */
    @Override
    public MessageParam clone() throws CloneNotSupportedException {
        return (MessageParam) super.clone();
    }
}
