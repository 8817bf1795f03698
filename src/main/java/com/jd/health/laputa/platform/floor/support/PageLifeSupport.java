/*
 * Broadcasts the page's resume, hide and re-show changes to registered floors, in the order they
 * registered.
 */
package com.jd.health.laputa.platform.floor.support;

import com.jd.health.laputa.support.ClearableSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's life (resumed, hidden, shown again) for floors that listen.
 */
public class PageLifeSupport implements ClearableSupport {
    private final List<IPageLifeListener> mListeners = new ArrayList<>();

    public interface IPageLifeListener {
        void onPageLifeChanged(boolean isResume);

        void onPageHideChanged(boolean isHidden);

        void onPageReShow(boolean isResume);
    }

    public void register(IPageLifeListener listener) {
        // Null listeners and repeated listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void onPageLifeChanged(boolean isResume) {
        // Each dispatch loops over a copy, so listeners may register while it runs.
        for (IPageLifeListener l : new ArrayList<>(mListeners)) {
            l.onPageLifeChanged(isResume);
        }
    }

    public void onPageHideChanged(boolean isHidden) {
        for (IPageLifeListener l : new ArrayList<>(mListeners)) {
            l.onPageHideChanged(isHidden);
        }
    }

    public void onPageReShow(boolean isResume) {
        for (IPageLifeListener l : new ArrayList<>(mListeners)) {
            l.onPageReShow(isResume);
        }
    }

    @Override
    public void clearListeners() {
        // After this, the page's changes reach nobody until floors register again.
        mListeners.clear();
    }
}
