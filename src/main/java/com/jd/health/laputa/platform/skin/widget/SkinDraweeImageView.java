package com.jd.health.laputa.platform.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;

/**
 * A floor image made in code; isDarkEnabled false keeps it out of the dark skin.
 */
public class SkinDraweeImageView extends LaputaCommonImageView {
    private final boolean mIsDarkEnabled;

    public SkinDraweeImageView(Context context, boolean isDarkEnabled) {
        super(context);
        mIsDarkEnabled = isDarkEnabled;
    }

    /**
     * From a layout: dark skin on.
     */
    public SkinDraweeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsDarkEnabled = true;
    }

    @Override
    protected boolean isDarkNow() {
        return mIsDarkEnabled && super.isDarkNow();
    }
}
