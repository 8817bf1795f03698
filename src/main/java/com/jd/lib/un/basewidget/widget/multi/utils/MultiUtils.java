/*
 * Converts sp to pixels with the system's scaled density, rounding to the nearest pixel.
 */
package com.jd.lib.un.basewidget.widget.multi.utils;

import android.content.res.Resources;

public class MultiUtils {

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
