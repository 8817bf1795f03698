/*
 * Instance wrapper over a named private SharedPreferences file: obtain opens the file, chainable
 * put and remove methods write with apply, and getters fall back to null, -1, -1f or false.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private SharedPreferences sp;

    /**
     * Private so every instance comes from obtain, which sets sp before any use.
     */
    private SpHelper(){
    }

    /**
     * context must be non-null; each call returns a new helper, but the same name reaches the same
     * stored data.
     */
    public static SpHelper obtain(Context context,String spName){
        SpHelper spHelper = new SpHelper();
        spHelper.sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
        return spHelper;
    }

    public SpHelper putString(String key, String value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a getter right
        // after sees the value even before it is saved.
        editor.apply();
        return this;
    }

    public SpHelper clearKey(String key){
        sp.edit().remove(key).apply();
        return this;
    }

    public String getString(String key){
        return getString(key,null);
    }

    public String getString(String key,String defaultValue){
        return sp.getString(key, defaultValue);
    }

    public SpHelper putInt(String key, int value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
        return this;
    }

    public int getInt(String key){
        // A stored -1 reads the same as a missing key; pass a default to tell them apart.
        return getInt(key,-1);
    }

    public int getInt(String key,int defaultValue){
        return sp.getInt(key,defaultValue);
    }

    public SpHelper putLong(String key, long value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
        return this;
    }

    public long getLong(String key){
        return getLong(key,-1);
    }

    public long getLong(String key,long defaultValue){
        return sp.getLong(key,defaultValue);
    }

    public SpHelper putFloat(String key, float value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
        return this;
    }

    public float getFloat(String key){
        return getFloat(key,-1f);
    }

    public float getFloat(String key,float defaultValue){
        return sp.getFloat(key,defaultValue);
    }

    public SpHelper putBoolean(String key, boolean value){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return this;
    }

    public boolean getBoolean(String key){
        return getBoolean(key, false);
    }
    public boolean getBoolean(String key, boolean defaultValue){
        return sp.getBoolean(key,defaultValue);
    }

    /**
     * Same effect as clearKey.
     */
    public SpHelper removeValue(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
        return this;
    }
}
