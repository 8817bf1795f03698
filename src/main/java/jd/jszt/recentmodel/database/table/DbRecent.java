/*
 * Plain serializable holder for one row of the recent table, with public fields for the session
 * and peer ids, display name and avatar, message ids, timestamps, unread count, draft, the last
 * message's content JSON, states and three reserve columns.
 */
package jd.jszt.recentmodel.database.table;

import java.io.Serializable;

/**
 * recent 表的一行
 */
public class DbRecent implements Serializable {
    public long id;
    public String sessionId;
    public String tPin;
    public String tApp;
    public int type;
    public String name;
    public String avatar;
    public String msgId;
    public String draft;
    public long mid;
    public long maxReadMid;
    public long lastMid;
    public long timestamp;
    public long sortTimestamp;
    public int opt;
    public int unreadCount;
    /** {msgType, msgBean} 的 JSON */
    public String content;
    public int state;
    public int mediaState;
    public String venderId;
    public String reserve1;
    public String reserve2;
    public String reserve3;
}
