package com.jd.health.laputa.platform.floor.inter;

import com.jd.health.laputa.eventbus.Event;

/**
 * Gets the page bus events a floor view listens to.
 */
public interface IBusReceiveListener {
    void onReceive(Event event);
}
