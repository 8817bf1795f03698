package jd.jszt.recentmodel.cache.bean;

import java.io.Serializable;

/**
 * 内存中的一个最近会话
 */
public class RecentBean implements Serializable {
    public String sessionId;
    public String name;
    public String avatar;
    public String draft;
    public long timestamp;
    public long sortTimestamp;
    public int opt;
    public int unReadCount;
    /** {msgType, msgBean} 的 JSON */
    public String content;
    public int state;
    public String venderId;
}
