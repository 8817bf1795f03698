/*
 * Checks runtime permissions and reports the result through a Callback. It also handles the
 * draw-over-other-apps permission, which is granted on its own settings page rather than through a
 * runtime request.
 */
package com.jd.lib.avsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime and overlay permissions of the call and meeting screens.
 */
public class PermissionHelper {

    public interface Callback {
        void onPendingGrant(Activity activity, List<String> permissions);

        void onGrantAll();
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the overlay is NOT allowed on a vivo device; false on other devices. */
    public static boolean vivoCheckOverlay(Context context) {
        // On a vivo device without the overlay grant this gives true; on any other maker it is
        // always false.
        return isVivo() && !Settings.canDrawOverlays(context);
    }

    public static void showOverlayAlert(final Activity activity) {
        // The positive button goes through checkAlertWindowPermission; the negative one only
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("请在设置中允许应用显示悬浮窗")
                .setPositiveButton("去设置", (dialog, which) -> checkAlertWindowPermission(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void checkAlertWindowPermission(Activity activity) {
        // Opens the overlay settings page only while the permission is still missing, so an app
        // that already has it sees nothing.
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    /** Whether the app may start activities from the background (the overlay permission grants it). */
    public static boolean canBackgroundStart(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void checkPermissions(Activity activity, Callback callback, String... permissions) {
        List<String> pending = new ArrayList<>();
        // Keeps only the permissions not yet granted, in their given order.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                pending.add(p);
            }
        }
        // Exactly one callback runs. With CAMERA granted and RECORD_AUDIO not, onPendingGrant gets
        // [RECORD_AUDIO]; with no permissions at all, or all of them granted, onGrantAll runs.
        if (pending.isEmpty()) {
            callback.onGrantAll();
        } else {
            callback.onPendingGrant(activity, pending);
        }
    }

    public static void requestPermissions(Activity activity, List<String> permissions, int requestCode) {
        // The result arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    public static boolean checkOp(Context context, String op, int uid, String packageName) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            // Only MODE_ALLOWED counts; ignored, errored and default modes, a missing service and
            // any exception all give false.
            return manager.unsafeCheckOpNoThrow(op, uid, packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
