package com.jd.health.laputa.platform.api.provider;

import com.jd.health.laputa.platform.api.provider.data.TabMsgData;

/**
 * Unread counts: the message badge and each bottom tab's badge.
 */
public interface IMsgProvider {
    int getMsgCount();

    TabMsgData getTabMsgData(String customPageIdentification);
}
