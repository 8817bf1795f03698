/*
 * Base of the page bridges. Each bridge gives the name it is exposed under and receives the
 * fragment it serves through setWebFragment. Subclasses rely on that fragment when they handle
 * calls.
 */
package com.jd.lib.comwv.bridge;

import com.jd.lib.comwv.ActivityEventListener;
import com.jd.lib.comwv.JdhWebFragment;

/**
 * JS 桥接基类：以 getBridgeName() 为名注入网页（addJavascriptInterface）
 */
public abstract class JdhBaseJsBridge {
    protected JdhWebFragment webFragment;
    /**
     * 不为空时，网页所在页面的返回结果交给它
     */
    public ActivityEventListener mActivityEventListener;

    public void setWebFragment(JdhWebFragment webFragment) {
        this.webFragment = webFragment;
    }

    public abstract String getBridgeName();
}
