/*
 * Holds zoom and cache choices set beforehand and applies them to a WebView's settings in
 * toSetting, which always turns on JavaScript and DOM storage.
 */
package com.jd.lib.comwv;

import com.tencent.smtt.sdk.WebSettings;

/**
 * 默认的 WebView 设置：开启 JS 和 DOM Storage，缓存和缩放按 Builder 的配置
 */
public class JdhDefaultWebSettings {
    private boolean supportZoom;
    private boolean appCacheEnabled;
    private long appCacheMaxSize;
    /**
     * Starts at LOAD_DEFAULT, whose value is -1, until setCacheMode changes it.
     */
    private int cacheMode = WebSettingsCacheMode.LOAD_DEFAULT.modeValue;

    public void setSupportZoom(boolean support) {
        supportZoom = support;
    }

    public void setAppCacheEnabled(boolean enabled) {
        appCacheEnabled = enabled;
    }

    public void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public void setCacheMode(int mode) {
        cacheMode = mode;
    }

    public void toSetting(JdhWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(supportZoom);
        settings.setAppCacheEnabled(appCacheEnabled);
        // A size of zero or less leaves the WebView's own app cache limit in place.
        if (appCacheMaxSize > 0) {
            settings.setAppCacheMaxSize(appCacheMaxSize);
        }
        settings.setCacheMode(cacheMode);
    }
}
