package com.jd.health.laputa.vlayout.layout;

import android.view.View;

import com.jd.health.laputa.vlayout.LayoutHelper;

/**
 * A card that sticks to the top once scrolled up to its offset.
 */
public class StickyLayoutHelper extends LayoutHelper {
    private int mOffset;
    private boolean mIsStickyNow;
    private StickyListener mStickyListener;

    public interface StickyListener {
        void onSticky(int pos, View view);

        void onUnSticky(int pos, View view);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public boolean isStickyNow() {
        return mIsStickyNow;
    }

    public void setStickyListener(StickyListener listener) {
        mStickyListener = listener;
    }

    /**
     * Called by the layout manager with the top of the card's first view.
     */
    public void onPositionChanged(int pos, View view, int top) {
        boolean sticky = view != null && top <= mOffset;
        if (sticky != mIsStickyNow) {
            mIsStickyNow = sticky;
            if (mStickyListener != null) {
                if (sticky) {
                    mStickyListener.onSticky(pos, view);
                } else {
                    mStickyListener.onUnSticky(pos, view);
                }
            }
        }
    }
}
