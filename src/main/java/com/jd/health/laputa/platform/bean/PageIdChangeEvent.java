package com.jd.health.laputa.platform.bean;

/**
 * The page shown now changed.
 */
public class PageIdChangeEvent {
    public String mPageId;

    public PageIdChangeEvent(String pageId) {
        mPageId = pageId;
    }
}
