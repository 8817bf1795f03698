/*
 * Reads the host app's version name and version code from PackageManager and caches each in a
 * static field after a lookup. getVersionInfo joins the two as versionName_versionCode.
 */
package com.jd.lib.avsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * @Description：获取当前的包信息
 */
public class PackageInfoUtil {
    private static String versionName;
    private static String packageName;
    private static int versionCode;

    static String getVersionName(Context context) {
        // The cache test is emptiness, so a missing version name, cached as "" or null, is looked
        // up again on every call.
        if (TextUtils.isEmpty(versionName)) {
            PackageInfo info = getPackageInfo(context);
            versionName = info == null ? "" : info.versionName;
        }
        return versionName;
    }

    private static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            PackageInfo info = getPackageInfo(context);
            packageName = info == null ? "" : info.packageName;
        }
        return packageName;
    }

    private static int getVersionCode(Context context) {
        // 0 also marks "not yet read", so an app whose versionCode really is 0 is queried on every
        // call.
        if (versionCode == 0) {
            PackageInfo info = getPackageInfo(context);
            versionCode = info == null ? 0 : info.versionCode;
        }
        return versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any exception, such as a NameNotFoundException, yields null, which the getters turn
            // into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
        }
        return null;
    }

    public static String getVersionInfo(Context context) {
        // For example, versionName "2.1" and versionCode 35 give "2.1_35". Only Errors are caught
        // here, and they return "".
        try {
            // versionName_versionCode
            StringBuilder extParam = new StringBuilder();
            extParam.append(getVersionName(context));
            extParam.append("_");
            extParam.append(getVersionCode(context));
            return extParam.toString();
        }catch (Error error){
            error.printStackTrace();
        }
        return "";
    }
}
