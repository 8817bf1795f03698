/*
 * Receives what the page sets on the title bar through TitleViewJsBridge: the background, the tool
 * buttons (split into one outside button and a menu list), the close button, the common config and
 * the title text.
 */
package com.jd.lib.comwv.bridge.title;

import java.util.List;

public interface TitleViewCallback {
    void onJsSetTitleViewBg(TitleViewBgBean titleViewBgBean);

    void onJsSetTitleViewToolBtn(TitleViewToolBtnBean titleViewBgBean, List<TitleViewToolBtnBean> beanList);

    void onJsShowCloseBtn();

    void onJsSetTitleViewCommonConfig(TitleViewCommonConfigBean titleViewCommonConfigBean);

    void onJsSetTitleStr(String title);
}
