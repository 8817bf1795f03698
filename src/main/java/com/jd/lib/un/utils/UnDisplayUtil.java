/*
 * Converts dp values to pixels by the display density, rounding to the nearest pixel.
 */
package com.jd.lib.un.utils;

import android.content.Context;

/**
 * Display unit conversion.
 */
public class UnDisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
