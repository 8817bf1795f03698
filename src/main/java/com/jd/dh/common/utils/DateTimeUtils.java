package com.jd.dh.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stored time stamps as text.
 */
public class DateTimeUtils {
    private static final String FULL_EN = "yyyy-MM-dd HH:mm:ss";

    /** now, as "yyyy-MM-dd HH:mm:ss" */
    public static String getFullDateTimeEN() {
        return new SimpleDateFormat(FULL_EN, Locale.US).format(new Date());
    }

    /**
     * Milliseconds since {@code time} plus {@code hour} hours: above 0 once that much time has
     * passed. An unreadable time counts as passed.
     */
    public static long getTimeInterval(String time, int hour) {
        try {
            Date start = new SimpleDateFormat(FULL_EN, Locale.US).parse(time);
            return System.currentTimeMillis() - (start.getTime() + hour * 3600_000L);
        } catch (ParseException e) {
            return 1;
        }
    }
}
