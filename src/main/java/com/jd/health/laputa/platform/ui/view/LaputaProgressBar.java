/*
 * Adds nothing to ProgressBar. Each constructor passes its arguments to the matching base
 * constructor, so the view behaves exactly like a ProgressBar under its own class name.
 */
package com.jd.health.laputa.platform.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round loading indicator of the Laputa views.
 */
public class LaputaProgressBar extends ProgressBar {
    public LaputaProgressBar(Context context) {
        super(context);
    }

    public LaputaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaputaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
