/*
 * Rewrites the activity's display metrics so that 375 dp span the full screen width, and restores
 * them from the system's metrics. The width is not checked, so any activity passed in is rescaled.
 */
package com.jd.health.laputa.platform.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * On an unfolded fold screen, draws the activity at the density of a 375 dp wide phone.
 */
public class LaputaScreenUtils {
    public static void setDensity(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For example, 1080 px wide gives a density of 2.88 and a densityDpi of (int) 460.8 = 460.
        // Setting scaledDensity equal to density drops the user's font scale.
        float density = dm.widthPixels / 375f;
        dm.density = density;
        dm.scaledDensity = density;
        dm.densityDpi = (int) (density * 160);
    }

    public static void resetDensity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The system metrics carry the user's font scale again through scaledDensity.
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dm.density = system.density;
        dm.scaledDensity = system.scaledDensity;
        dm.densityDpi = system.densityDpi;
    }
}
