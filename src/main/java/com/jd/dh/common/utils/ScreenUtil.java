/*
 * Pixel sizes from the context's display metrics.
 */
package com.jd.dh.common.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtil {

    /**
     * Adding 0.5 before the cast rounds: 10dp at density 2.75 gives 28px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
