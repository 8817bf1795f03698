/*
 * Measures the default display in pixels and returns the result in a mutable Size holder.
 * getDisplaySize prefers the raw physical size, from getRealMetrics on API 17 and above or from
 * the reflective getRawWidth and getRawHeight on 14 to 16. It falls back to getMetrics when
 * neither produced a value. Both sizes stay -1 when there is no WindowManager or display.
 */
package com.jd.android.sdk.coreinfo.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class DisplayInfo {

    /**
     * 设备屏幕尺寸。
     */
    public static final class Size {

        /**
         * 屏幕宽度（像素）。
         */
        public int width;

        /**
         * 屏幕高度（像素）。
         */
        public int height;


        /**
         * Height comes first, so a screen 1080 wide and 1920 high prints as 1920*1080.
         */
        @Override
        public final String toString() {
            return this.height + "*" + this.width;
        }
    }

    /**
     * 返回设备屏幕尺寸。
     */
    public static Size getDisplaySize(Context context) {
        // context must not be null, since it is used directly; a null WindowManager or display is
        // tolerated.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        int realWidth = -1;
        int realHeight = -1;
        if (display != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                DisplayMetrics realMetrics = new DisplayMetrics();
                display.getRealMetrics(realMetrics);
                realWidth = realMetrics.widthPixels;
                realHeight = realMetrics.heightPixels;
            } else if (Build.VERSION.SDK_INT >= 14) {
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Object rwObj = mGetRawW.invoke(display);
                    Object rhObj = mGetRawH.invoke(display);
                    // Both values must be present, so a null from either call leaves the -1
                    // markers in place for the fallback.
                    if (rwObj != null && rhObj != null) {
                        realWidth = (Integer) rwObj;
                        realHeight = (Integer) rhObj;
                    }
                } catch (Exception ignored) {
                    // ignored
                }
            }

            // The -1 markers reach here when the reflective calls failed or the API level is below
            // 14, and getMetrics becomes the only source.
            if (realWidth == -1 || realHeight == -1) {
                DisplayMetrics dMetrics = new DisplayMetrics();
                display.getMetrics(dMetrics);
                realWidth = dMetrics.widthPixels;
                realHeight = dMetrics.heightPixels;
            }
        }

        Size size = new Size();
        size.height = realHeight;
        size.width = realWidth;
        return size;
    }
}
