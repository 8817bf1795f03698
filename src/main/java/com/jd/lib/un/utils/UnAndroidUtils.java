package com.jd.lib.un.utils;

import android.os.Build;

/**
 * What kind of device this is: fold screens draw pages at their own density.
 */
public class UnAndroidUtils {
    /**
     * Huawei Mate X (models "TAH-...").
     */
    public static boolean isMatex() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("TAH-");
    }

    /**
     * A fold-screen phone: Mate X, or Samsung Galaxy Z Fold ("SM-F9...").
     */
    public static boolean isFoldScreen() {
        return isMatex() || (Build.MODEL != null && Build.MODEL.startsWith("SM-F9"));
    }
}
