package jd.jszt.recentmodel.define;

import java.io.Serializable;

/**
 * recent.content 列：最后一条消息的类型和 bean JSON
 */
public class RecentContent implements Serializable {
    public int msgType;
    public String msgBean;
}
