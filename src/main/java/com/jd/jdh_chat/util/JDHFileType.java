package com.jd.jdh_chat.util;

import android.text.TextUtils;

/**
 * File name extensions.
 */
public class JDHFileType {

    /**
     * "a/b.jpg" gives "jpg", "image/png" gives "png", "jpg" gives "jpg"; no extension gives "".
     */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot > slash) {
            return name.substring(dot + 1);
        }
        if (slash >= 0) {
            return name.substring(slash + 1);
        }
        return name;
    }
}
