package com.jd.health.laputa.platform.ui.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.health.laputa.platform.skin.widget.SkinFrameLayout;

/**
 * A skin-following FrameLayout that layouts can name (dark mode on).
 */
public class LaputaSkinFrameLayout extends SkinFrameLayout {
    public LaputaSkinFrameLayout(Context context) {
        super(context, true);
    }

    public LaputaSkinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
