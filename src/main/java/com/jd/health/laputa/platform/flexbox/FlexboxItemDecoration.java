package com.jd.health.laputa.platform.flexbox;

import android.content.Context;

/**
 * The Laputa name of the flexbox divider decoration; the served flexbox library draws it.
 */
public class FlexboxItemDecoration extends com.google.android.flexbox.FlexboxItemDecoration {
    public FlexboxItemDecoration(Context context) {
        super(context);
    }
}
