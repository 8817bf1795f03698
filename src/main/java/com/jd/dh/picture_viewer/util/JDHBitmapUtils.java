package com.jd.dh.picture_viewer.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for showing pictures on this screen.
 */
public class JDHBitmapUtils {

    /**
     * @return {width, height} of the screen in px
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Scales an image of width x height down (keeping its aspect) to fit in screenWidth x
     * screenHeight; an image that fits, or an unknown size (0), stays as it is.
     *
     * @return {width, height}
     */
    public static int[] formatImageShowSize(int width, int height, int screenWidth, int screenHeight) {
        if (width <= 0 || height <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return new int[]{width, height};
        }
        float scale = Math.min(1f, Math.min((float) screenWidth / width, (float) screenHeight / height));
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }
}
