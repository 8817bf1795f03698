/*
 * Static device helpers: a single process-wide partial wake lock that keeps the CPU awake for at
 * most a minute per acquire, a device id hashed from the Android ID, pin and app, and the app's
 * version name read from the package manager.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备相关：唤醒锁、设备号、版本名
 */
public class TelephoneUtils {
    /**
     * Created lazily on the first acquire and shared by every caller, guarded by the class lock of
     * the two synchronized methods.
     */
    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void acquireWakeLock(Context context) {
        if (context == null) {
            return;
        }
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jim:core");
            // Not reference counted, so one release frees it however many acquires came before,
            // and a repeated acquire only restarts the timeout.
            sWakeLock.setReferenceCounted(false);
        }
        // The lock times out by itself after 60000 ms even if releaseWakeLock is never called.
        sWakeLock.acquire(60000);
    }

    public static synchronized void releaseWakeLock() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }

    /**
     * 设备号：ANDROID_ID 与 pin、app 的 MD5
     */
    public static String getDeviceId(Context context, String pin, String app) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            // A null context or missing Android ID still gives a stable id per pin and app, e.g.
            // pin p1 and app a1 hash the text unknown_p1_a1.
            androidId = "unknown";
        }
        return Md5FileNameGenerator.generate(androidId + "_" + pin + "_" + app);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // Any failure, including a null context, yields an empty string instead of an
            // exception.
            return "";
        }
    }
}
