/*
 * Opens this app's permission settings, choosing a Meizu or Xiaomi page by manufacturer and
 * falling back to the standard app details page.
 */
package com.jd.lib.avsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Device checks for the vendor permission pages, and opening the app's permission page.
 */
public class JumpPermissionManagement {
    private final Activity activity;

    public JumpPermissionManagement(Activity activity) {
        this.activity = activity;
    }

    public static boolean isMeizu() {
        // Manufacturer and model checks ignore case.
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True only on Xiaomi devices whose model is MI MAX 2.
     */
    public static boolean isXiaomiMax2() {
        return isMiui() && "MI MAX 2".equalsIgnoreCase(Build.MODEL);
    }

    public void openPermissionPage() {
        Intent intent;
        // Each vendor page takes the package name under its own extra key.
        if (isMeizu()) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", activity.getPackageName());
        } else if (isMiui()) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        // If the vendor page cannot be started, startActivity throws and the standard app details
        // page opens instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
