/*
 * Title bar background sent by the page as JSON, holding the icon style number, the background
 * color text and a picture url.
 */
package com.jd.lib.comwv.bridge.title;

/**
 * 标题栏背景：naviIcon 为 2 时用白色图标，否则黑色
 */
public class TitleViewBgBean {
    public int naviIcon;
    public String backgroundColor;
    public String pic;

    public int getNaviIcon() {
        return naviIcon;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getPic() {
        return pic;
    }
}
