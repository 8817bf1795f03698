/*
 * A FrameLayout that remembers the background colour it was given and, when dark mode is enabled
 * for it, shows the skin's mapped version of that colour. It registers with SkinManager on
 * construction, and applySkin sets the remembered colour again so the mapping is redone for the
 * new skin.
 */
package com.jd.health.laputa.platform.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.SkinResourceManager;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;

/**
 * A FrameLayout whose background colour follows the skin (when its floor allows dark mode).
 */
public class SkinFrameLayout extends FrameLayout implements ISkinSupportChanged {
    private final boolean mIsDarkEnabled;
    /**
     * Null until a background colour is set; until then applySkin does nothing.
     */
    private Integer mRealBgColor;

    public SkinFrameLayout(Context context, boolean isDarkEnabled) {
        this(context, null, isDarkEnabled);
    }

    protected SkinFrameLayout(Context context, AttributeSet attrs, boolean isDarkEnabled) {
        super(context, attrs);
        mIsDarkEnabled = isDarkEnabled;
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The raw colour is stored rather than the mapped one, so returning to the light skin
        // restores it exactly instead of mapping an already darkened colour.
        mRealBgColor = color;
        // With dark mode off, the colour is shown unchanged in both skins.
        super.setBackgroundColor(mIsDarkEnabled ? SkinResourceManager.getInstance().getTargetColor(color) : color);
    }

    @Override
    public void applySkin() {
        if (mRealBgColor != null) {
            setBackgroundColor(mRealBgColor);
        }
    }
}
