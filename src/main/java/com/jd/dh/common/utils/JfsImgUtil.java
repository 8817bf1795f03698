/*
 * Turns relative image paths into absolute URLs. Null, empty, or already-schemed values are
 * returned unchanged. getHttpUrl hands relative paths to FixImgUrl with "common", and getImgUrl
 * puts Constants.IMG_HOST in front.
 */
package com.jd.dh.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.jd.dh.common.Constants;

/**
 * Jfs拼接图片前缀工具
 */

public class JfsImgUtil {

    public static String getHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return FixImgUrl.Companion.getInstance().fixUrl(url, "common");
        } else {
            return url;
        }
    }

    public static String getImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            // Plain string joining, so any slash between host and path must come from one of them.
            return Constants.IMG_HOST + url;
        } else {
            return url;
        }
    }

}
