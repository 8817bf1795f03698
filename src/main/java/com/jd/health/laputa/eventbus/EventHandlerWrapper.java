/*
 * Decides whether an event fits by its type and optional producer, then calls the subscriber's
 * method named by action, which takes one Event, through reflection. The method is looked up on
 * the first handleEvent call and cached in mMethod. The lookup walks up the superclasses, so a
 * private or inherited method is also found.
 */
package com.jd.health.laputa.eventbus;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a subscriber's method, named by string, with each event of its type (and producer, if
 * one is given).
 */
public class EventHandlerWrapper {
    public final String type;
    public final String producer;
    private final Object subscriber;
    private final String action;
    private Method mMethod;

    public EventHandlerWrapper(String type, String producer, Object subscriber, String action) {
        this.type = type;
        this.producer = producer;
        this.subscriber = subscriber;
        this.action = action;
    }

    public boolean accepts(Event event) {
        // TextUtils.equals counts two nulls as equal. A null or empty producer accepts events from
        // any source.
        return event != null && TextUtils.equals(type, event.type)
                && (TextUtils.isEmpty(producer) || TextUtils.equals(producer, event.sourceId));
    }

    public void handleEvent(Event event) {
        try {
            if (mMethod == null) {
                Class<?> clz = subscriber.getClass();
                // If no class has the method, mMethod stays null, so the search runs again on
                // every event and nothing is called.
                while (mMethod == null && clz != null) {
                    try {
                        mMethod = clz.getDeclaredMethod(action, Event.class);
                        mMethod.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                        clz = clz.getSuperclass();
                    }
                }
            }
            if (mMethod != null) {
                mMethod.invoke(subscriber, event);
            }
        } catch (Exception e) {
            Log.e("EventHandlerWrapper", "handle " + action, e);
        }
    }
}
