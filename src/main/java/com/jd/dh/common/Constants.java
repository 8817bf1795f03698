package com.jd.dh.common;

import android.content.Context;

/**
 * App-level constants and the application context, set by the Application at start.
 */
public class Constants {
    public static Context mAppContext;
    /** image host that schemeless jfs paths are appended to; FixImgUrl replaces it from the server config */
    public static String IMG_HOST = GradleConfig.imgCdnHost + "/yiyaoapp/";
}
