/*
 * Static key-value storage over one private SharedPreferences file, opened on every call through
 * the application context held in Constants.mAppContext, which must be set before any method here
 * runs. Each put method opens an editor, writes one value and commits synchronously, and each get
 * reads with a caller or fixed default. The string constants are the keys other code stores under.
 * putNowVer reads the saved app version, tells a listener about an upgrade, then saves the new
 * version.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.jd.dh.common.Constants;

/**
 * desc   : 应用属性 工具类
 */
public final class PreferencesUtils {
    public static final String TAG = "PreferencesUtils";

    // define the keyword for the preferences;
    public static final String VER_KEY = "timline.ver";

    public static final String KEY_FORCE_LOGOUT = "force_logout";

    public static final String EXPIRE_KEY_SYNC_FLOW = "sync_flow";
    public static final String KILL_ME = "kill_me";

    public static final String VOIP_SINGLE_UID = "voip_uid";
    public static final String VOIP_SINGLE_TYPE = "voip_type";
    public static final String VOIP_GID = "voip_gid";
    public static final String VOIP_GID_ROSTERS = "voip_gid_rosters";//通话过程中的成员

    /**
     * Stores one of the two int modes declared below.
     */
    public static final String CONTACTS_LIST_MODE = "my_contact_list_mode";
    //全部联系人模式
    public static final int CONTACTS_LIST_MODE_ALL_CONTACT = 0;
    //分组联系人模式
    public static final int CONTACTS_LIST_MODE_GROUP = 1;

    public static final String GESTURE_RETRY_COUNT = "gesture_retry_time";

    /**
     * These two fields name the file every method opens; changing either points all reads and
     * writes at a different, possibly empty, store.
     */
    private static int mode = Context.MODE_PRIVATE;
    private static String preference_name = "JDddPref";

    /**
     * Called by putNowVer only when a previously saved version is lower than the new one.
     */
    public static interface VerUpgradeListener {
        void onUpgrade(int oldVer, int newVer);
    }

    private static Context paramContext() {
        return Constants.mAppContext;
    }

    public static void remove(final String key) {
        if (TextUtils.isEmpty(key)) {
        }

        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        Editor editor = sharedPref.edit();

        editor.remove(key);
        // commit writes to disk before returning; its success flag is ignored here.
        editor.commit();
    }

    public static void putString(final String key, final String value) {
        if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(value)) {
        }

        // A null key returns without writing, but an empty key is still stored; a null value makes
        // SharedPreferences remove the key.
        if (key == null) {
            return;
        }

        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        Editor editor = sharedPref.edit();

        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defaultValue only when the key is absent; throws ClassCastException if the key holds
     * a value of another type.
     */
    public static String getString(final String key, final String defaultValue) {
        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        return sharedPref.getString(key, defaultValue);
    }

    public static String getString(final String key) {
        return getString(key, null);
    }

    public static void putBoolean(final String key, final boolean value) {
        if (TextUtils.isEmpty(key)) {
        }

        if (key == null) {
            return;
        }

        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        Editor editor = sharedPref.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(final String key, final boolean defaultValue) {
        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public static void putInt(final String key, final int value) {
        if (TextUtils.isEmpty(key)) {
        }

        if (key == null) {
            return;
        }

        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        Editor editor = sharedPref.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(final String key, final int defaultValue) {
        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        return sharedPref.getInt(key, defaultValue);
    }

    /**
     * Defaults to -1, so a stored -1 cannot be told apart from a missing key.
     */
    public static int getInt(final String key) {
        return getInt(key, -1);
    }

    public static void putLong(final String key, final long value) {
        if (TextUtils.isEmpty(key)) {
        }

        if (key == null) {
            return;
        }

        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        Editor editor = sharedPref.edit();

        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(final String key, final long defaultValue) {
        final SharedPreferences sharedPref = paramContext().getSharedPreferences(preference_name, mode);
        return sharedPref.getLong(key, defaultValue);
    }

    private static void rememberTimeNow2(final String key) {
        PreferencesUtils.putString(key, DateTimeUtils.getFullDateTimeEN());
    }

    private static boolean checkExpired2(final String key, final int hour) {
        final String value = PreferencesUtils.getString(key);
        if (TextUtils.isEmpty(value))
            return true;

        long diff = DateTimeUtils.getTimeInterval(value, hour);
        return diff > 0;
    }

    // -----------------------------------------------

    private static int getOldVer() {
        // 0 means no version was ever saved, which putNowVer treats as a first run.
        return PreferencesUtils.getInt(VER_KEY, 0);
    }

    /**
     * Example: saved 3 and nowVer 5 calls onUpgrade(3, 5) and then saves 5; saved 0 (first run),
     * an equal version or a lower one skips the callback but still saves nowVer. The listener runs
     * before the save, so reading VER_KEY inside it still returns the old version.
     */
    public static void putNowVer(final int nowVer, VerUpgradeListener listener) {
        final int oldVer = getOldVer();

        if (oldVer > 0 && oldVer < nowVer && listener != null) {
            // 发送升级消息
            listener.onUpgrade(oldVer, nowVer);
        }

        putInt(VER_KEY, nowVer);
    }
}
