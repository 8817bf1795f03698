/*
 * Holds one floor view's bus settings and exposure listeners. While attached, it registers a
 * handler on the bus of the cell's engine. attach, detach and sendBusEvent share the current bus
 * and handler. A handler is created only when receiving is turned on and a listener is set.
 * Exposure events reach the listeners only for LaputaCell cells.
 */
package com.jd.health.laputa.platform.floor.support;

import androidx.collection.ArrayMap;

import com.jd.health.laputa.eventbus.BusSupport;
import com.jd.health.laputa.eventbus.Event;
import com.jd.health.laputa.eventbus.EventHandlerWrapper;
import com.jd.health.laputa.platform.core.cell.LaputaCell;
import com.jd.health.laputa.platform.floor.inter.IBusReceiveListener;
import com.jd.health.laputa.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

/**
 * What a floor view adds to its cell: bus events it listens to and sends on the page's bus, and
 * exposure listeners. Built with {@link com.jd.health.laputa.platform.floor.builder.DecorateSupportBuilder}.
 */
public class DecorateSupport<C extends BaseCell> {
    public boolean mUseReceiveBus;
    /**
     * The event type that the handler registers for, unless the builder sets another.
     */
    public String mBusReceiveType = "bus_type_floor_view";
    public IBusReceiveListener mBusReceiveListener;
    public final List<LaputaExposureSupport.OnExposureListener> mExposureListeners = new ArrayList<>();
    private BusSupport mBusSupport;
    private EventHandlerWrapper mHandler;

    /**
     * Listeners are appended, not replaced, so copying twice delivers each exposure twice.
     */
    public void copyFrom(DecorateSupport<?> other) {
        mUseReceiveBus = other.mUseReceiveBus;
        mBusReceiveType = other.mBusReceiveType;
        mBusReceiveListener = other.mBusReceiveListener;
        mExposureListeners.addAll(other.mExposureListeners);
    }

    /**
     * Joins the page's bus of the cell's engine (once per bus).
     */
    public void attach(C cell) {
        // A null cell, a missing service manager or an engine without BusSupport all lead to the
        // early return below.
        BusSupport bus = cell != null && cell.serviceManager != null ? cell.serviceManager.getService(BusSupport.class) : null;
        if (bus == null || bus == mBusSupport) {
            // On the same bus, only the existing handler is registered again. A handler is not
            // created here, even if settings changed.
            if (bus != null && mHandler != null) {
                bus.register(mHandler);
            }
            return;
        }
        // Unregisters from the previous bus before the switch, so events from the old page stop
        // arriving.
        detach();
        mBusSupport = bus;
        if (mUseReceiveBus && mBusReceiveListener != null) {
            // The handler reaches onBusEvent by its name as a string, so renaming that method
            // stops delivery.
            mHandler = BusSupport.wrapEventHandler(mBusReceiveType, null, this, "onBusEvent");
            bus.register(mHandler);
        }
    }

    public void detach() {
        if (mBusSupport != null && mHandler != null) {
            mBusSupport.unregister(mHandler);
        }
        // Clearing both fields lets the next attach treat any bus as new.
        mHandler = null;
        mBusSupport = null;
    }

    /**
     * Called through the wrapped handler, not directly.
     */
    void onBusEvent(Event event) {
        if (mBusReceiveListener != null) {
            mBusReceiveListener.onReceive(event);
        }
    }

    public void sendBusEvent(String type, String sourceId, ArrayMap<String, String> args) {
        // Before attach, or after detach, the event is dropped.
        if (mBusSupport != null) {
            mBusSupport.post(BusSupport.obtainEvent(type, sourceId, args, null));
        }
    }

    public void onExposure(BaseCell cell) {
        // Cells that are not LaputaCell are ignored.
        if (cell instanceof LaputaCell) {
            for (LaputaExposureSupport.OnExposureListener listener : mExposureListeners) {
                listener.onExposure((LaputaCell) cell);
            }
        }
    }
}
