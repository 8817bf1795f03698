/*
 * Shows a light or dark image and dims it with a color filter. The dark image and the dark
 * brightness apply only when isDarkModeEnabled is set and the skin is dark, and applySkin redraws
 * both after a skin change.
 */
package com.jd.health.laputa.platform.ui.view.skin;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import com.jd.health.laputa.platform.bean.ImageDarkData;
import com.jd.health.laputa.platform.skin.SkinManager;
import com.jd.health.laputa.platform.ui.view.LaputaCommonImageView;

/**
 * A page or header background image: follows the dark skin only while its page enables dark mode,
 * then drawn at the dark brightness.
 */
public class LaputaSkinDrawImageView extends LaputaCommonImageView {
    /**
     * Read by isDarkNow and setChangeBright each time they run, so a change takes effect at the
     * next applySkin.
     */
    public boolean isDarkModeEnabled;
    private float mLightBright = 1f;
    private float mDarkBright = 1f;

    public LaputaSkinDrawImageView(Context context) {
        super(context);
    }

    public LaputaSkinDrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isDarkNow() {
        return isDarkModeEnabled && super.isDarkNow();
    }

    /**
     * @param fitXY stretch the image over the view
     */
    public void setImageUrl(String url, String darkUrl, boolean fitXY) {
        if (fitXY) {
            setScaleType(ScaleType.FIT_XY);
        }
        setImageDarkData(new ImageDarkData(url, darkUrl));
    }

    public void setChangeBright(float lightBright, float darkBright) {
        mLightBright = lightBright;
        mDarkBright = darkBright;
        float bright = isDarkModeEnabled && SkinManager.getInstance().isDarkSkin() ? mDarkBright : mLightBright;
        // A factor of 1 leaves the image as it is, so no filter is kept.
        if (bright == 1f) {
            clearColorFilter();
        } else {
            ColorMatrix matrix = new ColorMatrix();
            // Scales red, green and blue and keeps alpha; at 0.8 a full channel of 255 draws as
            // 204.
            matrix.setScale(bright, bright, bright, 1);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    @Override
    public void applySkin() {
        super.applySkin();
        setChangeBright(mLightBright, mDarkBright);
    }
}
