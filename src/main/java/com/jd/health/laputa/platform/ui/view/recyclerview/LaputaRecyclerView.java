/*
 * A RecyclerView with no behaviour of its own. Both constructors simply call the matching base
 * constructors, so only the code-created and layout-inflated forms exist.
 */
package com.jd.health.laputa.platform.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a floor page.
 */
public class LaputaRecyclerView extends RecyclerView {
    public LaputaRecyclerView(Context context) {
        super(context);
    }

    public LaputaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
