package com.jd.jdh_chat.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the picture preview. A zoomed picture's pinch can make ViewPager's drag handling throw
 * (pointer index out of range); such a gesture is then left to the picture.
 */
public class JDHViewPager extends ViewPager {

    public JDHViewPager(Context context) {
        super(context);
    }

    public JDHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
