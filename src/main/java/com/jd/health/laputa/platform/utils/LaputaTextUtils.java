package com.jd.health.laputa.platform.utils;

import android.text.TextUtils;

/**
 * Text checks: "null" counts as no text.
 */
public class LaputaTextUtils {
    public static boolean isTextEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Empty, or the text "null".
     */
    public static boolean isTextNull(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }

    public static String getTextNotNull(String text) {
        return isTextNull(text) ? "" : text;
    }

    public static String getTextNotEmpty(String text) {
        return text == null ? "" : text;
    }
}
