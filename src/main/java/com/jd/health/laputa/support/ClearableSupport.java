package com.jd.health.laputa.support;

/**
 * A support whose listeners go with the page's floors: dropped before the floors are rebuilt.
 */
public interface ClearableSupport {
    void clearListeners();
}
