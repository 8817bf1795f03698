package com.jd.lib.comwv;

/**
 * WebView 缓存模式
 */
public enum WebSettingsCacheMode {
    LOAD_DEFAULT(-1),
    LOAD_CACHE_ELSE_NETWORK(1),
    LOAD_NO_CACHE(2),
    LOAD_CACHE_ONLY(3);

    public final int modeValue;

    WebSettingsCacheMode(int modeValue) {
        this.modeValue = modeValue;
    }
}
