// Stand-in for the maker's base-info SDK (outside code, not served): app and device facts from Android.
package com.weltetia.sdk.baseinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/** Reads the application set by {@link #init(Context)}. */
public class BaseInfo {
    private static Context app;

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    private static PackageInfo pkg() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppPackageName() {
        return app.getPackageName();
    }

    public static String getAppName() {
        return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static int getAppVersionCode() {
        PackageInfo p = pkg();
        return p == null ? 0 : p.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo p = pkg();
        return p == null || p.versionName == null ? "" : p.versionName;
    }

    public static boolean isPkgInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getHardwareSerialNo() {
        return Build.UNKNOWN;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenHeight() {
        return app.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return app.getResources().getDisplayMetrics().widthPixels;
    }

    /** "wifi", "4g"-like mobile type name, or "none". */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName().toLowerCase();
    }
}
