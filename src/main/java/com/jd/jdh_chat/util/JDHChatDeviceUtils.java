/*
 * Converts between dp and pixels with the display density, and reads the screen width in pixels.
 */
package com.jd.jdh_chat.util;

import android.content.Context;

/**
 * Screen sizes and unit conversions.
 */
public class JDHChatDeviceUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5, then 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
