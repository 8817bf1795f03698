/*
 * Static helpers over one private SharedPreferences file, "upgrade_sp", opened lazily from
 * SdkState's context on first access and cached in a static field. Reads return the caller's
 * default for missing keys. Writes use a fresh editor and apply(), so memory is updated at once
 * and disk asynchronously.
 */
package com.weltetia.sdk.jdupgrade.inner.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.sdk.jdupgrade.inner.SdkState;

public class SharedPrefs
{
    /**
     * Cached after the first successful open; SdkState.getContext() must be usable by then.
     */
    private static SharedPreferences prefs;

    public static int getInt(final String key, final int defaultValue)
    {
        if(prefs == null)
        {
            prefs = getPrefs();
        }
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(final String key, final long defaultValue)
    {
        if(prefs == null)
        {
            prefs = getPrefs();
        }
        return prefs.getLong(key, defaultValue);
    }

    private static SharedPreferences getPrefs()
    {
        if(prefs == null)
        {
            prefs = SdkState.getContext().getSharedPreferences("upgrade_sp", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putString(final String key, String value)
    {
        // A null value is stored as an empty string, so a later getString returns that empty
        // string rather than the caller's default.
        if(value == null)
        {
            value = "";
        }
        getEditor().putString(key, value).apply();
    }

    /**
     * Returns a new Editor on each call; its changes take effect only when the caller invokes
     * apply.
     */
    private static SharedPreferences.Editor getEditor()
    {
        if(prefs == null)
        {
            prefs = getPrefs();
        }
        return prefs.edit();
    }

    public static String getString(final String key, final String defaultValue)
    {
        if(prefs == null)
        {
            prefs = getPrefs();
        }
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(final String key, final int value)
    {
        getEditor().putInt(key, value).apply();
    }

    public static void putLong(final String key, final long value)
    {
        getEditor().putLong(key, value).apply();
    }
}
