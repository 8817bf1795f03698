package com.jd.health.laputa.platform.api.provider.data;

/**
 * A bottom tab's badge: a count text, or a dot.
 */
public class TabMsgData {
    public boolean isShowCount;
    public String msgText;

    public TabMsgData(boolean isShowCount, String msgText) {
        this.isShowCount = isShowCount;
        this.msgText = msgText;
    }
}
