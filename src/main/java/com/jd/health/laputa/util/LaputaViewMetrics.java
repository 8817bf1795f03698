/*
 * Holds static screen metrics and the settings that convert rp and dp sizes to pixels. initWith
 * must run first: screen width starts at -1, so rp2px(100) then gives 0.
 */
package com.jd.health.laputa.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics and the rp unit: a size in rp is given on a design of uedScreenWidth / scale.
 */
public class LaputaViewMetrics {
    private static float sDensity = 1f;
    private static int sScreenWidth = -1;
    private static boolean sIsUseRp;
    private static int sUedScreenWidth = 750;
    private static float sScale = 1f;

    public static void initWith(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sDensity = dm.density;
        // The shorter side is used, so rp sizes stay the same when the device rotates.
        sScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int screenWidth() {
        return sScreenWidth;
    }

    public static void setIsUseRp(boolean useRp) {
        sIsUseRp = useRp;
    }

    public static boolean isUseRp() {
        return sIsUseRp;
    }

    public static void setUedScreenWidth(int width) {
        sUedScreenWidth = width;
    }

    public static int uedScreenWidth() {
        return sUedScreenWidth;
    }

    public static void setScale(float scale) {
        sScale = scale;
    }

    public static float getScale() {
        return sScale;
    }

    public static int rp2px(double rp) {
        // With screen 1080, design width 750 and scale 1, rp2px(100) = 100*1080/750 + 0.5 = 144.5,
        // which truncates to 144. The +0.5 rounds positive values to the nearest pixel.
        return (int) (rp * screenWidth() / uedScreenWidth() * getScale() + 0.5);
    }

    public static int dp2px(double dp) {
        return (int) (dp * sDensity + 0.5);
    }
}
