/*
 * One title bar tool button from the page's JSON, with a title, icon urls for the default, white
 * and black styles, and the url it opens.
 */
package com.jd.lib.comwv.bridge.title;

/**
 * 标题栏工具按钮：outside 为 1 时显示在标题栏外侧，否则在“更多”菜单里
 */
public class TitleViewToolBtnBean {
    /**
     * Read directly by TitleViewJsBridge to split the buttons, since it has no getter.
     */
    public int outside;
    public String title;
    public String icon;
    public String whiteIcon;
    public String blackIcon;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getWhiteIcon() {
        return whiteIcon;
    }

    public String getBlackIcon() {
        return blackIcon;
    }

    public String getUrl() {
        return url;
    }
}
