package jd.jszt.recentmodel.cache.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 最近会话变化的结果
 */
public class RecentResult implements Serializable {
    public int code;
    public String sessionId;
    public String venderId;
    public Object object;
    public Object object2;
    public ArrayList<RecentBean> list;
}
