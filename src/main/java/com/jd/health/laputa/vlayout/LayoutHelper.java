package com.jd.health.laputa.vlayout;

/**
 * How a card lays out its cells: the number of cells across a row.
 */
public class LayoutHelper {
    private int mSpanCount = 1;

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }
}
