/*
 * Plain data holder for one entry of a conversation list, with public fields and no behavior.
 */
package com.jd.dh.jdh_im.bean;

public class Conversation {
    public static final int STATE_SENT_SUCCEED = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_SENT_FAILED = 2;
    public String id;
    public String name;

    public CharSequence content;
    public int unReadCount;

    public boolean isMute;  // 免打扰

    public boolean isMuted;  //被禁言
    public BaseMessage lastMessage;

    /**
     * Nothing in this class restricts state to the three STATE_ constants above.
     */
    public int state;

    public String avatarUrl;

    public long timeStamp;

    public boolean isDraft;

    public long sortTimeStamp;

    //是否有@我的消息
    public boolean isATMe;
}
