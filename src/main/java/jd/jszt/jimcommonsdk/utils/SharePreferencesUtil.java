/*
 * Reads and writes long values in a named private preference file; a null Context returns the
 * default or skips the write.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class SharePreferencesUtil {

    public static long getLong(Context context, String file, String key, long def) {
        if (context == null) {
            return def;
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(Context context, String file, String key, long value) {
        if (context == null) {
            return;
        }
        // apply writes to disk in the background.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
