package jd.jszt.recentmodel.cache.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交给观察者的最近会话变化
 */
public class RecentWapper implements Serializable {
    public int code;
    public String sessionId;
    public String venderId;
    public Object object;
    public Object object2;
    public ArrayList<RecentBroadcastBean> list;
}
