/*
 * Reads and writes values in one private preferences file, "laputa_preferences", through a single
 * shared instance. Enum keys are stored under the constant's name, so renaming a constant no
 * longer finds earlier values. The boolean methods also accept free string keys in the same file.
 * Every write uses apply(), which updates memory at once and saves to disk in the background.
 */
package com.jd.health.laputa.platform.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.health.laputa.platform.Laputa;

/**
 * Laputa's preferences, by named key or by any string key.
 */
public class LaputaSharedPreferences {
    private static final LaputaSharedPreferences INSTANCE = new LaputaSharedPreferences();

    public enum KeyConstant {
        CURRENT_CITY_INFO, CITY_CHANGE_TIME, REQUESTED_JDH_QUERY_FLOOR, LAPUTA_MARKET_MODE_ENABLED,
        BOTTOM_TAB_DOT_HAS_SHOWED, STOREY_OPENED_NEW_GIFT_BAG_POP_DATE, STOREY_OPENED_NEW_GIFT_BAG_POP_COUNT
    }

    public static LaputaSharedPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * The file is looked up through Laputa's context on each call, so Laputa must hold a context
     * before any read or write.
     */
    private SharedPreferences sp() {
        return Laputa.getInstance().getContext().getSharedPreferences("laputa_preferences", Context.MODE_PRIVATE);
    }

    public String getString(KeyConstant key, String def) {
        // Returns def when the key was never written.
        return sp().getString(key.name(), def);
    }

    public void putString(KeyConstant key, String value) {
        sp().edit().putString(key.name(), value).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public long getLong(KeyConstant key, long def) {
        return sp().getLong(key.name(), def);
    }

    public void putLong(KeyConstant key, long value) {
        sp().edit().putLong(key.name(), value).apply();
    }

    public int getInt(KeyConstant key, int def) {
        return sp().getInt(key.name(), def);
    }

    public void putInt(KeyConstant key, int value) {
        sp().edit().putInt(key.name(), value).apply();
    }

    public boolean getBoolean(KeyConstant key, boolean def) {
        // Delegates to the string-key version, so an enum key and a string key equal to its name
        // read the same entry.
        return getBoolean(key.name(), def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(KeyConstant key, boolean value) {
        putBoolean(key.name(), value);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
