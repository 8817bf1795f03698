package com.jd.lib.comwv;

import com.tencent.smtt.sdk.WebView;

/**
 * 外部处理 Url 跳转，返回 true 表示已处理
 */
public interface IOverrideUrlLoading {
    boolean dealUrl(WebView view, String url);
}
