package com.jd.health.laputa.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The footer of a list that loads more: one view showing the load state.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract View createView(Context context, ViewGroup parent);

    /**
     * Shows the status; endText is the tip for the end state.
     */
    public abstract void convert(View view, int status, String endText);
}
