/*
 * One static timestamp serves all callers, and each call resets it, even one reported as fast.
 */
package com.jd.health.laputa.platform.utils;

import android.os.SystemClock;

/**
 * Drops a second click within 500 ms.
 */
public class LaputaClickCountUtils {
    private static long sLastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < 500;
        sLastClickTime = now;
        return fast;
    }
}
