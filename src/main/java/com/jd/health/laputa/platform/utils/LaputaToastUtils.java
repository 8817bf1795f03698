/*
 * Shows a toast on the context held by the Laputa singleton, doing nothing for empty text or when
 * that context is null.
 */
package com.jd.health.laputa.platform.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.jd.health.laputa.platform.Laputa;

/**
 * Toasts on Laputa's context.
 */
public class LaputaToastUtils {
    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        if (!TextUtils.isEmpty(text) && Laputa.getInstance().getContext() != null) {
            // Any other duration, such as a raw millisecond count, falls back to LENGTH_SHORT.
            Toast.makeText(Laputa.getInstance().getContext(), text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
