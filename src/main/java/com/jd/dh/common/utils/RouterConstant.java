/*
 * Holds deep-link strings: two bundle activity routes for the inquiry chat and live-video pages,
 * and two virtual-scheme links whose JSON params select a logout or forced-logout jump.
 */
package com.jd.dh.common.utils;

public class RouterConstant {
    //问诊单详情页面
    public static final String DL_INQUIRY_CHATTING = "jingdong://bundle-dhapp/IMProxyActivity";

    //注销账户
    public static final String APP_LOG_OUT = "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"logout\"}";
    //强制登出
    public static final String FORCE_LOGOUT = "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"forcelogout\"}";
    //直播视频详情页面
    public static final String DL_LIVE_VIDEO_DETAIL =  "jingdong://bundle-polyv/PolyvLoginActivity"; //直播视频详情页
}
