package jd.jszt.recentmodel.cache.bean;

import java.io.Serializable;

/**
 * 广播给界面的一个最近会话
 */
public class RecentBroadcastBean implements Serializable {
    public String sessionId;
    public String avatar;
    public String name;
    public String content;
    /** 最后一条消息 bean 的 JSON */
    public String msg;
    public int draft;
    public int force;
    public int state;
    public long sort_timestamp;
    public long timestamp;
    public int unReadCount;
    public String venderId;
    public int mute;
    public int top;
    public int isATMe;
}
