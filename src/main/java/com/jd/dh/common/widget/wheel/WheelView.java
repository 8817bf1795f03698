package com.jd.dh.common.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The wheel that the wheel listeners report on; it is the parent that a WheelViewAdapter's item
 * views are given.
 */
public class WheelView extends LinearLayout {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
