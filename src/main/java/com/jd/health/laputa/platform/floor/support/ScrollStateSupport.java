/*
 * Relays the page list's scroll and scroll-state changes to registered floors in registration
 * order, with duplicates ignored.
 */
package com.jd.health.laputa.platform.floor.support;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.support.ClearableSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The page list's scroll events for floors that listen.
 */
public class ScrollStateSupport implements ClearableSupport {
    private final List<RecyclerView.OnScrollListener> mListeners = new ArrayList<>();

    public void register(RecyclerView.OnScrollListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void onScrolled(int dx, int dy) {
        for (RecyclerView.OnScrollListener listener : new ArrayList<>(mListeners)) {
            // The RecyclerView argument is always null, so listeners must not use it.
            listener.onScrolled(null, dx, dy);
        }
    }

    public void onScrollStateChanged(int newState) {
        for (RecyclerView.OnScrollListener listener : new ArrayList<>(mListeners)) {
            // The state passed on is newState as given. The RecyclerView argument is null here
            // too.
            listener.onScrollStateChanged(null, newState);
        }
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }
}
