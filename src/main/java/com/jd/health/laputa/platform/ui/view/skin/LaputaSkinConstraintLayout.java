/*
 * A ConstraintLayout that remembers the last background colour requested and paints a skin-mapped
 * version of it when dark applies. Each constructor registers the view with SkinManager, and
 * applySkin reapplies the remembered colour so the background follows skin changes. Both public
 * flags must be true, and the skin must be dark, for the mapped colour to be used. Changing a flag
 * alone does not repaint.
 */
package com.jd.health.laputa.platform.ui.view.skin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.skin.SkinResourceManager;
import com.jd.health.laputa.platform.skin.inter.ISkinSupportChanged;

/**
 * A layout whose background colour follows the dark skin while its page enables dark mode.
 */
public class LaputaSkinConstraintLayout extends ConstraintLayout implements ISkinSupportChanged {
    /**
     * false by default, so the background stays unmapped until the owner sets this flag.
     */
    public boolean isDarkModeEnabled;
    public boolean isSupportViewDark = true;
    /**
     * Null until setBackgroundColor is first called, and while it is null applySkin leaves the
     * background alone. It always holds the colour before mapping, so leaving the dark skin
     * restores the original.
     */
    private Integer mRealBgColor;

    public LaputaSkinConstraintLayout(Context context) {
        super(context);
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    public LaputaSkinConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    public LaputaSkinConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SkinManager.getInstance().addSkinSupport(context, this);
    }

    @Override
    public void setBackgroundColor(int color) {
        mRealBgColor = color;
        boolean dark = isDarkModeEnabled && isSupportViewDark && SkinManager.getInstance().isDarkSkin();
        super.setBackgroundColor(dark ? SkinResourceManager.getInstance().getTargetColor(color) : color);
    }

    @Override
    public void applySkin() {
        if (mRealBgColor != null) {
            setBackgroundColor(mRealBgColor);
        }
    }
}
