/*
 * Keeps the floors that want to know when the page becomes visible or hidden, and broadcasts
 * setUserVisible to them. The first-listener hook lets the page push its current visibility as
 * soon as some floor starts listening.
 */
package com.jd.health.laputa.platform.floor.support;

import com.jd.health.laputa.support.ClearableSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the page is visible to the user, for floors that listen.
 */
public class FragmentVisibleSupport implements ClearableSupport {
    private final List<IVisibleListener> mListeners = new ArrayList<>();
    /**
     * A single hook. Setting it again replaces the previous one.
     */
    private OnListenersArrayListFirstChangedListener mFirstChangedListener;

    public interface IVisibleListener {
        void onUserVisible(boolean isVisible);
    }

    /**
     * Told when the first floor starts listening, so it gets the current visibility.
     */
    public interface OnListenersArrayListFirstChangedListener {
        void changed();
    }

    public void register(IVisibleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            // Fires only when the list goes from empty to one listener, and again after
            // clearListeners empties it and another listener joins.
            if (mListeners.size() == 1 && mFirstChangedListener != null) {
                mFirstChangedListener.changed();
            }
        }
    }

    public void setOnListenersArrayListChangedListener(OnListenersArrayListFirstChangedListener listener) {
        mFirstChangedListener = listener;
    }

    /**
     * Lets the page skip visibility work while no floor listens.
     */
    public boolean haveListeners() {
        return !mListeners.isEmpty();
    }

    public void setUserVisible(boolean isVisible) {
        // Iterates over a copy, so listeners can register while delivery runs.
        for (IVisibleListener l : new ArrayList<>(mListeners)) {
            l.onUserVisible(isVisible);
        }
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }
}
