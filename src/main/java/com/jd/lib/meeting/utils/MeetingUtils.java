package com.jd.lib.meeting.utils;

import android.text.TextUtils;

/**
 * The phone number of a dial-out member, whose pin (or name) ends with the number.
 */
public class MeetingUtils {

    public static String getOutCallNum(String pin) {
        if (TextUtils.isEmpty(pin)) {
            return "";
        }
        int i = pin.length();
        while (i > 0 && Character.isDigit(pin.charAt(i - 1))) {
            i--;
        }
        return i == pin.length() ? pin : pin.substring(i);
    }
}
