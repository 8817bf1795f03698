package com.jd.lib.comwv.url;

import com.jd.lib.comwv.ActivityEventListener;
import com.jd.lib.comwv.JdhWebFragment;

/**
 * Url Scheme 处理：网页跳转的 Url 以 startsWithScheme() 开头时交给 dealUrl，不再由 WebView 打开
 */
public abstract class JdhBaseUrlScheme {
    protected JdhWebFragment webFragment;
    /**
     * 不为空时，网页所在页面的返回结果交给它
     */
    public ActivityEventListener mActivityEventListener;

    public void setWebFragment(JdhWebFragment webFragment) {
        this.webFragment = webFragment;
    }

    public abstract String startsWithScheme();

    public abstract void dealUrl(String url);
}
