/*
 * Groups small chat and UI helpers: a network check through the application context, colouring
 * @nicknames in a message, permission and number checks, the prefixed MD5 session id, a countdown
 * label, and a click debounce. The only mutable shared state is lastClickTime, which the debounce
 * reads and writes.
 */
package com.jd.dh.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jd.dh.common.AppParam;
import com.jd.dh.common.R;
import com.jd.dh.common.utils.secret.MD5;

import java.util.ArrayList;
import java.util.regex.Pattern;

import jd.jszt.jimcommonsdk.utils.NetworkUtils;

@SuppressLint("HandlerLeak")
public class CommonUtil {
    private static final String TAG = CommonUtil.class.getName();

    /**
     * Format template where %s takes a uid to build an @ tag. REGEX lazily matches one whole tag,
     * and REGEXUID picks out the first quoted value in it, which is the uid.
     */
    public static String REGEX_CHAT_MSG_LABLE = "<@ uid=\"%s\"></@>";

    static String REGEX_SHOW_LABLE = "@%s ";
    static String REGEX_LABLE = "<@ uid=.*?></@>";
    public static final Pattern REGEX = Pattern.compile(REGEX_LABLE);

    static String REGEX_CONTENT = "\".*?\"";
    public static final Pattern REGEXUID = Pattern.compile(REGEX_CONTENT);


    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AppParam.application);
    }

    /**
     * 将消息中的@昵称标成蓝色
     *
     * @param msg
     * @param atNicks
     * @return
     */
    public static CharSequence replaceATUidToNameByColor(final CharSequence msg,
                                                         ArrayList<String> atNicks) {
        String result = msg.toString();
        SpannableStringBuilder sp = SpannableStringBuilder.valueOf(msg);
        // Only the first occurrence of each nickname is coloured, and nicknames not found in the
        // text are skipped. An empty list returns the text as an unchanged spannable.
        for (String nick : atNicks) {
            int start = result.indexOf(nick);
            if (start >= 0) {
                // Inclusive-inclusive spans also colour text that is later inserted at either
                // edge.
                sp.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + nick.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return sp;
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean flag = false;
        PackageManager packageManager = context.getPackageManager();
        if (PackageManager.PERMISSION_GRANTED == packageManager
                .checkPermission(permission, context.getPackageName())) {
            flag = true;
        }
        return flag;
    }

    public static boolean isValidLong(String str) {
        try {
            // Null input, non-digits, and values beyond the long range all raise
            // NumberFormatException and give false, for example 9223372036854775808.
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 将sid做MD5后带有dyf-前缀
     *
     * @param sid
     * @return
     */
    public static String formatSid(String sid) {
        // getBytes uses the platform default charset, so for non-ASCII ids the hash depends on
        // that charset.
        return "dyf-" + MD5.getMD5(sid.getBytes());
    }


    @Deprecated
    public static String getOverTimeString(Context context, long time) {
        // A non-positive time is shown as one minute, and an empty formatted result also falls
        // back to the one-minute string.
        if (time <= 0) {
            time = 60 * 1000;
        }
        String result = DateUtil.leftTimeAutoShow(context, time);
        if (TextUtils.isEmpty(result)) {
            result = context.getString(R.string.common_one_min);
        }
        return result;
    }

    private static long lastClickTime;
    /**
     * 点击事件间隙，1.2s
     */
    private static final long ONCLICK_TIME = 1200L;

    /**
     * 是否快速点击.
     *
     * @return boolean
     */
    public static boolean isSlowFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: with clicks at 1000 ms and 1500 ms, the second returns true and lastClickTime
        // stays 1000. A click at 2300 ms then returns false and becomes the new reference. The
        // first call passes because its gap from 0 is far above 1200.
        if (0 < timeD && timeD < ONCLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
