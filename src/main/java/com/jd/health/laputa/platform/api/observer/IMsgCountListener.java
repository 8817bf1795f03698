package com.jd.health.laputa.platform.api.observer;

/**
 * Told of unread counts: the message badge, or a floor's red dot.
 */
public interface IMsgCountListener {
    void setMsgCount(int count);

    void setCustomRedDotCount(String type, String customId, int count);
}
