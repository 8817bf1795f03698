package com.jd.health.laputa.platform.api.observer;

/**
 * Asks a page to scroll to one of its floors.
 */
public interface IScrollToListener {
    void scrollToByCustomPageId(String customPageIdentification, String customLocalId);

    void scrollToByPageId(String pageId, String customLocalId);
}
