/*
 * Formats chat times and compares them. date2String and formatRecentChatDateTime use the same
 * "yyyy-MM-dd HH:mm:ss" pattern, so a string from the first can be parsed by the second. The
 * recent form picks a shorter text the closer the time is to now.
 */
package com.jd.jdh_chat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the chat list.
 */
public class JDHChatDateTimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String date2String(long time) {
        // A new formatter is made on each call because SimpleDateFormat instances are not safe to
        // share across threads.
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date(time));
    }

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    public static String formatRecentChatDateTime(String dateTime) {
        Date date;
        try {
            date = new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(dateTime);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Calendar days are compared, not 24-hour spans: 23:50 seen at 00:10 the next day
            // counts as yesterday. Dec 31 seen on Jan 1 fails the same-year test and gets the full
            // date.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            }
            if (days == 1) {
                return "昨天 " + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * @return true when the two times (ms) are at most minutes apart
     */
    public static boolean compareDatetimeBetweenNMinutes(long time1, long time2, int minutes) {
        // The bound is inclusive and the order of the two times does not matter. With 2 minutes
        // the limit is 120000 ms, so a gap of 120000 ms passes and 120001 ms does not.
        return Math.abs(time2 - time1) <= minutes * 60_000L;
    }
}
