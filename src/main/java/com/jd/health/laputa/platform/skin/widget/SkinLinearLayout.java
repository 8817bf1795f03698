/*
 * A LinearLayout that keeps the background colour it was given and, when dark mode is enabled for
 * it, displays SkinResourceManager's mapped version of it. It registers with SkinManager when
 * built, and on a skin change applySkin sets the kept colour again so it is mapped for the new
 * skin.
 */
package com.jd.health.laputa.platform.skin.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.SkinResourceManager;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;

/**
 * A LinearLayout whose background colour follows the skin (when its floor allows dark mode).
 */
public class SkinLinearLayout extends LinearLayout implements ISkinSupportChanged {
    private final boolean mIsDarkEnabled;
    /**
     * Stays null until setBackgroundColor is called; applySkin skips the layout until then.
     */
    private Integer mRealBgColor;

    public SkinLinearLayout(Context context, boolean isDarkEnabled) {
        super(context);
        mIsDarkEnabled = isDarkEnabled;
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Keeping the configured colour, not the displayed one, makes each re-application start
        // from the same input.
        mRealBgColor = color;
        super.setBackgroundColor(mIsDarkEnabled ? SkinResourceManager.getInstance().getTargetColor(color) : color);
    }

    @Override
    public void applySkin() {
        if (mRealBgColor != null) {
            setBackgroundColor(mRealBgColor);
        }
    }
}
