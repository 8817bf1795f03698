package com.jd.lib.un.basewidget.widget.multi.cache;

import java.util.ArrayList;

/**
 * Values per level of the picker, level 0 first.
 */
public class MultiDataList<T> extends ArrayList<T> {

    /** Removes the closed range start..end. */
    public void removeRanges(int start, int end) {
        removeRange(start, end + 1);
    }
}
