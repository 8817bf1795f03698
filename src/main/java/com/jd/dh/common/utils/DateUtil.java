/*
 * Formats epoch milliseconds and durations into display strings and supplies the current time. The
 * fixed zone set in the static block is used only by getDate. setConfirmTip and formatHHMMSS
 * format in the device's default zone. setConfirmTip pads its numbers with singleToDouble, and
 * leftTimeAutoShow takes its unit words from string resources through the given Context.
 */
package com.jd.dh.common.utils;

import android.content.Context;

import com.jd.dh.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间日期工具类
 */
public class DateUtil {


    /**
     * Set once when the class loads, and read only by getDate.
     */
    private static TimeZone defaultTimeZone;

    static {
        try {
            defaultTimeZone = TimeZone.getTimeZone("GMT+8");
        } catch (Throwable e) {
            // If the zone lookup throws, the device's default zone is used instead.
            defaultTimeZone = TimeZone.getDefault();
        }
    }

    public static Date getDate() {
        // getTime returns the current instant as a Date; the zone affects only the calendar's
        // fields, not the instant.
        return Calendar.getInstance(defaultTimeZone).getTime();
    }




    /**
     * 设置约诊确认提章
     */
    public static String setConfirmTip(long dateLong) {
        // This uses the device's default zone, not defaultTimeZone, so the fields follow local
        // device time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);
        String year = String.valueOf(calendar.get(Calendar.YEAR));

        // Calendar.MONTH counts from zero, so March gives 2, plus 1 is 3, padded to "03".
        String month = singleToDouble(calendar.get(Calendar.MONTH) + 1);
        String day = singleToDouble(calendar.get(Calendar.DAY_OF_MONTH));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which the chain below maps to 周日
        // through 周六.
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

        String hour = singleToDouble(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = singleToDouble(calendar.get(Calendar.MINUTE));
        if (minute != null && minute.equals("0")) {
            minute = "00";
        }

        if ("1".equals(week)) {
            week = "周日";
        } else if ("2".equals(week)) {
            week = "周一";
        } else if ("3".equals(week)) {
            week = "周二";
        } else if ("4".equals(week)) {
            week = "周三";
        } else if ("5".equals(week)) {
            week = "周四";
        } else if ("6".equals(week)) {
            week = "周五";
        } else if ("7".equals(week)) {
            week = "周六";
        }
        // Builds year-MM-dd（周X）HH:mm, with full-width parentheses around the weekday.
        StringBuilder dateTime = new StringBuilder();
        dateTime.append(year).append("-");
        dateTime.append(month).append("-");
        dateTime.append(day).append("（");
        dateTime.append(week).append("）");
        dateTime.append(hour).append(":");
        dateTime.append(minute);
        return dateTime.toString();
    }

    public static String formatHHMMSS(long times) {
        // The pattern holds only year, month and day, so the result has no time part, in the
        // device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(times));
    }


    /**
     * Pads to two digits: 7 becomes "07", while 10 and above are unchanged.
     */
    public static String singleToDouble(int source) {
        String target;
        if (source < 10) {
            target = "0" + String.valueOf(source);
        } else {
            target = String.valueOf(source);
        }
        return target;
    }


    /**
     * Splits a duration in milliseconds into whole days, hours and minutes, and shows only the
     * largest part. With 90,000,000 ms day is 1, so the result is "1" plus the day word. With
     * 5,400,000 ms day is 0, hour is 1 and min is 30, so the result is hour and minute text.
     * Seconds are dropped.
     */
    public static String leftTimeAutoShow(Context context, long timeLong) {
        StringBuffer sb = new StringBuffer();
        long day = timeLong / (24 * 60 * 60 * 1000);
        long hour = (timeLong - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = ((timeLong - (day * 24 * 60 * 60 * 1000)) - (hour * 60 * 60 * 1000)) / (60 * 1000);
        if (day > 0) {
            sb.append(day).append(context.getString(R.string.common_day));
        } else if (hour > 0) {
            sb.append(hour).append(context.getString(R.string.common_hour)).append(min).append(context.getString(R.string.common_min));
        } else {
            sb.append(min).append(context.getString(R.string.common_min));
        }
        return sb.toString();
    }



}
