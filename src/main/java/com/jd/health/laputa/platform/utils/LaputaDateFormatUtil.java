/*
 * Formats the current time with a new formatter on each call, in the default locale and time zone.
 */
package com.jd.health.laputa.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date in a pattern.
 */
public class LaputaDateFormatUtil {
    public static String getDateString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
