/*
 * Page load callbacks that do nothing by default; a listener overrides only the start, finish or
 * progress steps it cares about.
 */
package com.jd.lib.comwv;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页加载进度监听
 */
public abstract class AbsPageProgressListener {
    public void onPageStarted(WebView webView) {
    }

    public void onPageFinished(WebView webView) {
    }

    public void onProgressChanged(WebView webView, int newProgress) {
    }
}
