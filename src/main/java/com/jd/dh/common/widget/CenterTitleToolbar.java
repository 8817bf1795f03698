/*
 * Replaces the toolbar's own title with a centered, single-line TextView at 17sp; setTitle and
 * setTitleTextColor go to that view instead of the superclass.
 */
package com.jd.dh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar whose title sits in the middle.
 */
public class CenterTitleToolbar extends Toolbar {
    private final TextView mTitleView;

    public CenterTitleToolbar(Context context) {
        this(context, null);
    }

    public CenterTitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(17);
        mTitleView.setSingleLine();
        addView(mTitleView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setTitle(CharSequence title) {
        // The null check covers calls made while the Toolbar constructor runs, before mTitleView
        // is assigned; super is not called, so the start-aligned title is never set.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }
}
