/*
 * Named cache modes whose modeValue is passed to WebSettings.setCacheMode.
 */
package com.jd.lib.comwv;

/**
 * WebView 缓存模式
 */
public enum WebSettingsCacheMode {
    LOAD_DEFAULT(-1);

    public final int modeValue;

    WebSettingsCacheMode(int modeValue) {
        this.modeValue = modeValue;
    }
}
