/*
 * Callbacks for when the user returns to the page after it sent them to log in.
 */
package com.jd.lib.comwv;

/**
 * 网页唤起登录后回到网页时的回调
 */
public interface OnAfterSkipLoginAndOnWebResumeListener {
    /**
     * 登录的账号变了，返回要重新打开的 Url，为空则用原来的
     */
    String onAccountChanged(String url);

    void onResumeButNotLogin();
}
