/*
 * Keeps a list of handler wrappers and gives each posted event to every registered wrapper that
 * accepts it, always on the main thread. register, unregister and shutdown change the list under
 * the instance lock. post dispatches at once on the main thread, or queues the dispatch onto the
 * main looper when called from elsewhere. dispatch walks a copy of the list, so handlers can
 * register or unregister while an event is being delivered.
 */
package com.jd.health.laputa.eventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's event bus: floors and the page post events, registered handlers of the event's type
 * get them on the main thread.
 */
public class BusSupport {
    private final List<EventHandlerWrapper> mHandlers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventHandlerWrapper wrapEventHandler(String type, String producer, Object subscriber, String action) {
        return new EventHandlerWrapper(type, producer, subscriber, action);
    }

    /**
     * eventContext is not stored; every call builds a new Event.
     */
    public static Event obtainEvent(String type, String sourceId, ArrayMap<String, String> args, Object eventContext) {
        Event event = new Event();
        event.type = type;
        event.sourceId = sourceId;
        event.args = args;
        return event;
    }

    public synchronized void register(EventHandlerWrapper handler) {
        // EventHandlerWrapper doesn't override equals, so this check only skips the same instance
        // registered twice.
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public synchronized void unregister(EventHandlerWrapper handler) {
        mHandlers.remove(handler);
    }

    public boolean post(final Event event) {
        if (event == null) {
            return false;
        }
        // Off the main thread, the result only says whether the runnable was queued. On the main
        // thread the result is always true, even if no handler accepts the event.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
        dispatch(event);
        return true;
    }

    private void dispatch(Event event) {
        List<EventHandlerWrapper> handlers;
        synchronized (this) {
            // The copy is taken under the lock, but handlers are called outside it, so a handler
            // that posts or registers can't deadlock the bus.
            handlers = new ArrayList<>(mHandlers);
        }
        for (EventHandlerWrapper handler : handlers) {
            if (handler.accepts(event)) {
                handler.handleEvent(event);
            }
        }
    }

    public synchronized void shutdown() {
        mHandlers.clear();
    }
}
