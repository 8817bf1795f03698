package com.jd.jdh_chat.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.dh.common.picture.view.HackyViewPager;

/**
 * Pager of the picture preview: the common picture pager, which leaves a zoomed picture's pinch
 * to the picture.
 */
public class JDHViewPager extends HackyViewPager {

    public JDHViewPager(Context context) {
        super(context);
    }

    public JDHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
