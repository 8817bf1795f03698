package com.jd.health.laputa.platform.flexbox;

import android.content.Context;

/**
 * The Laputa name of the flexbox layout manager; the served flexbox library does the layout.
 */
public class FlexboxLayoutManager extends com.google.android.flexbox.FlexboxLayoutManager {
    public FlexboxLayoutManager(Context context) {
        super(context);
    }
}
