/*
 * Converts dp to pixels and reads the full screen size in pixels.
 */
package com.jd.lib.avsdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px and the screen size.
 */
public class DpiUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result is rounded: 5dp at density 1.5 gives 7.5 + 0.5,
        // so 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
