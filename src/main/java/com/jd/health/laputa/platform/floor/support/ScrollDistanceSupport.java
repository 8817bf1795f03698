/*
 * Tracks how far the page list has scrolled from its top, and passes that distance to the page
 * listener first and then to each registered floor. The distance is exact while the first item is
 * on screen and summed from scroll deltas otherwise, and it never goes below zero. moveDistance
 * can also be called directly to set the value.
 */
package com.jd.health.laputa.platform.floor.support;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.health.laputa.support.ClearableSupport;
import com.jd.health.laputa.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * How far the page's list has scrolled from its top; told to the page and to floors that listen.
 */
public class ScrollDistanceSupport implements ClearableSupport {
    /**
     * Config floors at the list's start.
     */
    public int mOtherCount;
    /**
     * Set once in the constructor. clearListeners does not remove it.
     */
    private final OnRecyclerViewScrollListener mPageListener;
    private final List<OnRecyclerViewScrollListener> mListeners = new ArrayList<>();
    private final VirtualLayoutManager mLayoutManager;
    /**
     * The last reported distance, which the summing branch adds to.
     */
    private int mDistance;

    public interface OnRecyclerViewScrollListener {
        void onMoveDistance(int distance);
    }

    public ScrollDistanceSupport(RecyclerView recyclerView, VirtualLayoutManager layoutManager, OnRecyclerViewScrollListener listener) {
        mPageListener = listener;
        mLayoutManager = layoutManager;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // While the first item is visible, the distance is measured, not summed: a top
                    // at -120 gives 120, which corrects any drift. Further down, each dy is added
                    // to the last value.
                    moveDistance(mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == 0 && recyclerView.getChildCount() > 0
                            ? -mLayoutManager.getDecoratedTop(recyclerView.getChildAt(0)) : mDistance + dy);
                }
            });
        }
    }

    public void register(OnRecyclerViewScrollListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void moveDistance(int distance) {
        // Clamped at zero, so -30 reports 0.
        mDistance = Math.max(0, distance);
        if (mPageListener != null) {
            mPageListener.onMoveDistance(mDistance);
        }
        // Iterates over a copy, so floors can register while being notified.
        for (OnRecyclerViewScrollListener listener : new ArrayList<>(mListeners)) {
            listener.onMoveDistance(mDistance);
        }
    }

    @Override
    public void clearListeners() {
        mListeners.clear();
    }
}
