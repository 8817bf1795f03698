package com.jd.health.laputa.platform.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's size, margins and padding (px, arrays top, right, bottom, left), chainable.
 */
public class LaputaViewManager {
    private final View mView;

    public LaputaViewManager(View view) {
        mView = view;
    }

    /**
     * Sizes of 0 or less are left as they are.
     */
    public LaputaViewManager setSize(int width, int height) {
        ViewGroup.LayoutParams params = mView != null ? mView.getLayoutParams() : null;
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            mView.setLayoutParams(params);
        }
        return this;
    }

    public LaputaViewManager setHeight(int height) {
        return setSize(0, height);
    }

    public LaputaViewManager setViewMargin(int[] margin) {
        LaputaCellUtils.setMargin(margin, mView);
        return this;
    }

    public LaputaViewManager setViewPadding(int[] padding) {
        LaputaCellUtils.setPadding(padding, mView);
        return this;
    }
}
