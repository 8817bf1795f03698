/*
 * Provides image URL helpers and shared constants: time intervals in milliseconds, @-tag patterns
 * matching those in CommonUtil, and a pattern for chat picture anchors. formatImgUrl puts the
 * HTTP_IMG base in front of bare paths. formatHealthImgUrl rebuilds a URL on the health image root
 * from the path the input carries.
 */
package com.jd.dh.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class CoreCommonUtils {
    private static final String TAG = CoreCommonUtils.class.getName();

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    public static String HTTP_TYPE = HTTPS;

    /**
     * Built once at class load from HTTP_TYPE, so changing HTTP_TYPE later does not update it.
     */
    public static String HTTP_IMG = HTTP_TYPE + "image.healthjd.com/img/";

    public static final String HEALTH_IMG_URL = "https://image.healthjd.com/nethpim/";
    public static final String HEALTH_IMG_ROOT_URL = "https://image.healthjd.com";

    public static String REGEX_CHAT_MSG_LABLE = "<@ uid=\"%s\"></@>";


    /**
     * 90天的毫秒数，超出int范围，故为long
     */
    public static final long INTERVAL_UNIT_3MONTH = 1000L * 60 * 60 * 24 * 90;
    /**
     * A week in milliseconds, 604800000, still fits in an int.
     */
    public static final int INTERVAL_UNIT_WEEK = 1000 * 60 * 60 * 24 * 7;
    public static final int INTERVAL_UNIT_DAY = 1000 * 60 * 60 * 24;
    public static final int INTERVAL_UNIT_HOUR = 1000 * 60 * 60;
    public static final int INTERVAL_UNIT_MINUTE = 1000 * 60;
    public static final int INTERVAL_UNIT_SECOND = 1000;
    public static final int INTERVAL_UNIT_MILLISSECOND = 1;

    static String REGEX_SHOW_LABLE = "@%s ";
    static String REGEX_LABLE = "<@ uid=.*?></@>";

    public static final Pattern REGEX = Pattern.compile(REGEX_LABLE);
    static String REGEX_CONTENT = "\".*?\"";
    public static final Pattern REGEXUID = Pattern.compile(REGEX_CONTENT);


    /**
     *根据自己的初始化地址，加适当的协议头
     */
    public static String formatImgUrl(String imgURL) {
        if (TextUtils.isEmpty(imgURL)) {
            return imgURL;
        }
        // Only input lacking both scheme prefixes gets the base added. Null or empty input is
        // returned as given.
        if (!imgURL.startsWith(HTTP) && !imgURL.startsWith(HTTPS)) {
            imgURL = HTTP_IMG + imgURL;
        }
        return imgURL;
    }

    /**
     * 格式化http路径
     */
    public static String formatHealthImgUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        // For bare paths containing jfs/, everything from jfs/ onward is kept and placed after
        // HEALTH_IMG_URL. Anything before jfs/ is dropped.
        if (!originUrl.startsWith("http") && originUrl.contains("jfs/")) {
            return HEALTH_IMG_URL + originUrl.substring(originUrl.indexOf("jfs/"));
        }
        String url = "";
        if (originUrl.indexOf("//") != -1) {
            String[] images = originUrl.split("//");
            if (images.length > 1) {
                if (images[1].indexOf("/") != -1) {
                    String[] beans = images[1].split("/");
                    if (beans.length > 1) {
                        for (int i = 1; i < beans.length; i++) {
                            url = url + "/" + beans[i];
                        }
                    }
                }
            }
        }
        url = HEALTH_IMG_ROOT_URL + url;
        return url;
    }

    /**
     * Compiled from the same text as MESSAGE_CHAT_PICTURE_REGEX, so edit both together.
     */
    public static final Pattern MESSAGE_CHAT_PICTURE_PATTERN = Pattern.compile(
            "<a.*?href=.*?><img class=\"message-img\".*?src=.*?/></a>");

    public static final String MESSAGE_CHAT_PICTURE_REGEX = "<a.*?href=.*?><img class=\"message-img\".*?src=.*?/></a>";

    private static final String PICTURE_LINK_LABLE = "<a rel=\"gallery\" title=\"\"";


}
