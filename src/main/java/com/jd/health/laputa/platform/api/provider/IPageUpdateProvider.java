package com.jd.health.laputa.platform.api.provider;

/**
 * Told when a page refreshes, to update what the app shows beside it.
 */
public interface IPageUpdateProvider {
    void updatePage(String customPageIdentification);
}
