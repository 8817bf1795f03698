package com.jd.health.laputa.platform.bean;

/**
 * Asks a page (all pages for an empty id) to refresh.
 */
public class RefreshEvent {
    public String mPageId;

    public RefreshEvent(String pageId) {
        mPageId = pageId;
    }
}
