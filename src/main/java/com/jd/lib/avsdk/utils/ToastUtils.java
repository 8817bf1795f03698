/*
 * Shows toasts through the application context, taken either from a passed context or from the
 * SDK's context. A null context or null text shows nothing, so calls made before the SDK exists
 * are dropped.
 */
package com.jd.lib.avsdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.jd.lib.avsdk.JDRtcSdk;

/**
 * Toasts of the call screens, shown with the SDK's application context.
 */
public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        if (context != null && text != null) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }

    public static void showToast(String text) {
        show(context(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        Context context = context();
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    private static Context context() {
        // JDRtcSdk.Sdk() is checked for null first, and a null result means no toast is shown.
        return JDRtcSdk.Sdk() == null ? null : JDRtcSdk.Sdk().getContext();
    }
}
