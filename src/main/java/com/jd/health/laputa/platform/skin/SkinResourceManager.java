package com.jd.health.laputa.platform.skin;

import android.graphics.Color;

/**
 * Colours for the current skin: in the dark skin a light colour is turned dark.
 */
public class SkinResourceManager {
    private static final SkinResourceManager INSTANCE = new SkinResourceManager();

    public static SkinResourceManager getInstance() {
        return INSTANCE;
    }

    public int getTargetColor(int color) {
        if (!SkinManager.getInstance().isDarkSkin()) {
            return color;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f - hsv[2] * 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
