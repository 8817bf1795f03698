package com.jd.health.laputa.platform.api.observer;

/**
 * Gets app events for pages as JSON text, e.g. {"des":"laputa","action":"refresh","pageType":"home"}.
 */
public interface ILaputaEventListener {
    void setEvent(String params);
}
