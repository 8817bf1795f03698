/*
 * Converts dp to pixels using the display density, rounding to the nearest pixel by adding 0.5,
 * and reads the display width in pixels.
 */
package com.jd.lib.meeting.utils;

import android.content.Context;

/**
 * dp to px and the app's width.
 */
public class DpiUtil {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
