package com.jd.dh.common.base.event;

/**
 * Lifecycle events of an activity, used to end Rx subscriptions at one of them.
 */
public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
