/*
 * Keeps a list of refresh listeners and forwards each header movement to all of them;
 * clearListeners empties the list.
 */
package com.jd.health.laputa.support;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the pull-to-refresh header's movement to the floors that listen.
 */
public class RefreshScrollSupport implements ClearableSupport {
    private final List<IRefreshListener> mListeners = new ArrayList<>();

    public interface IRefreshListener {
        void onRefreshMoving(int alpha, int top);
    }

    public void register(IRefreshListener listener) {
        // Null and already registered listeners are ignored, so each listener gets each event
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void onRefreshMoving(int alpha, int top) {
        // Looping over a copy lets a listener register others, or clear the list, during dispatch
        // without a ConcurrentModificationException.
        for (IRefreshListener listener : new ArrayList<>(mListeners)) {
            listener.onRefreshMoving(alpha, top);
        }
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }
}
