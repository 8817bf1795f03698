package com.jd.health.laputa.platform.api.observer;

/**
 * Told when the device's city is known.
 */
public interface ILocationChangeListener {
    void onLocated(String province, String city);
}
