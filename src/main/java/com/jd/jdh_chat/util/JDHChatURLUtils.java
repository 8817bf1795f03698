package com.jd.jdh_chat.util;

import android.text.TextUtils;

/**
 * Makes the urls that messages carry loadable: protocol-relative "//host/..." urls get https.
 */
public class JDHChatURLUtils {

    public static String getHttpUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    public static String handleVoiceFileUrl(String url) {
        return getHttpUrl(url);
    }
}
