/*
 * A TextView that keeps its configured text colour and, when dark mode is enabled for it, shows
 * SkinResourceManager's mapping of that colour. It registers with SkinManager in its constructor,
 * and applySkin sets the kept colour again so the text follows the current skin.
 */
package com.jd.health.laputa.platform.skin.widget;

import android.content.Context;
import android.widget.TextView;

import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.SkinResourceManager;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;

/**
 * A TextView whose text colour follows the skin (when its floor allows dark mode).
 */
public class SkinTextView extends TextView implements ISkinSupportChanged {
    private final boolean mIsDarkEnabled;
    /**
     * Null until setTextColor(int) is called; colours set any other way are not tracked.
     */
    private Integer mRealTextColor;

    public SkinTextView(Context context, boolean isDarkEnabled) {
        super(context);
        mIsDarkEnabled = isDarkEnabled;
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    @Override
    public void setTextColor(int color) {
        // The configured colour is stored before mapping, so repeated skin switches never compound
        // the transformation.
        mRealTextColor = color;
        super.setTextColor(mIsDarkEnabled ? SkinResourceManager.getInstance().getTargetColor(color) : color);
    }

    @Override
    public void applySkin() {
        if (mRealTextColor != null) {
            setTextColor(mRealTextColor);
        }
    }
}
