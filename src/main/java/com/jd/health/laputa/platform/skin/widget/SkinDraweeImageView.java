package com.jd.health.laputa.platform.skin.widget;

import android.content.Context;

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

    @Override
    protected boolean isDarkNow() {
        return mIsDarkEnabled && super.isDarkNow();
    }
}
