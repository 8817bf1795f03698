/*
 * Exposed as JdhTitleView. The page sets the title, background, tool buttons, close button and
 * common config, and each is passed to a TitleViewCallback. The page can also read back the title
 * bar height set from the native side. JSON strings are parsed by the fragment's converter, so
 * setWebFragment must come before any call that takes JSON. The last background and button split
 * are kept for the getters.
 */
package com.jd.lib.comwv.bridge.title;

import android.webkit.JavascriptInterface;

import com.jd.lib.comwv.bridge.JdhBaseJsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页设置原生标题栏：标题、背景、工具按钮、关闭按钮、透明配置；网页可读标题栏高度
 */
public class TitleViewJsBridge extends JdhBaseJsBridge {
    private TitleViewCallback callBack;
    /**
     * Zero until setTitleViewHeight is called.
     */
    private int titleViewHeight;
    private TitleViewBgBean titleViewBgBean;
    private TitleViewToolBtnBean outsideBtn;
    private List<TitleViewToolBtnBean> insideBtnList;

    public void setCallBack(TitleViewCallback callBack) {
        this.callBack = callBack;
    }

    public void setTitleViewHeight(int titleViewHeight) {
        this.titleViewHeight = titleViewHeight;
    }

    public TitleViewBgBean getTitleViewBgBean() {
        return titleViewBgBean;
    }

    public TitleViewToolBtnBean getOutsideBtn() {
        return outsideBtn;
    }

    public List<TitleViewToolBtnBean> getInsideBtnList() {
        return insideBtnList;
    }

    @Override
    public String getBridgeName() {
        return "JdhTitleView";
    }

    @JavascriptInterface
    public int getTitleViewHeight() {
        return titleViewHeight;
    }

    @JavascriptInterface
    public void setTitleStr(String title) {
        if (callBack != null) {
            callBack.onJsSetTitleStr(title);
        }
    }

    @JavascriptInterface
    public void setTitleViewBg(String json) {
        // The parsed bean is stored even when null, replacing the earlier background, but only a
        // non-null bean reaches the callback.
        titleViewBgBean = webFragment.parseObject(json, TitleViewBgBean.class);
        if (callBack != null && titleViewBgBean != null) {
            callBack.onJsSetTitleViewBg(titleViewBgBean);
        }
    }

    /**
     * @param json 按钮数组，outside 为 1 的是外侧按钮，其余进“更多”菜单
     */
    @JavascriptInterface
    public void setTitleViewToolBtn(String json) {
        List<TitleViewToolBtnBean> beans = webFragment.parseArray(json, TitleViewToolBtnBean.class);
        // Each call starts a fresh split, so buttons from an earlier call never linger.
        outsideBtn = null;
        insideBtnList = new ArrayList<>();
        if (beans != null) {
            for (TitleViewToolBtnBean bean : beans) {
                // When several buttons have outside 1, the last one takes the outside place and
                // the earlier ones go nowhere; for example [A(1), B(0), C(1)] gives outside C and
                // menu [B].
                if (bean.outside == 1) {
                    outsideBtn = bean;
                } else {
                    insideBtnList.add(bean);
                }
            }
        }
        // The callback runs even for an empty or unparsable array, receiving a null outside button
        // and an empty menu.
        if (callBack != null) {
            callBack.onJsSetTitleViewToolBtn(outsideBtn, insideBtnList);
        }
    }

    @JavascriptInterface
    public void showCloseBtn() {
        if (callBack != null) {
            callBack.onJsShowCloseBtn();
        }
    }

    @JavascriptInterface
    public void setTitleViewCommonConfig(String json) {
        TitleViewCommonConfigBean bean = webFragment.parseObject(json, TitleViewCommonConfigBean.class);
        if (callBack != null && bean != null) {
            // Filled in so that receivers can read tranParams without a null check.
            if (bean.tranParams == null) {
                bean.tranParams = new TitleViewCommonConfigBean.TranParams();
            }
            callBack.onJsSetTitleViewCommonConfig(bean);
        }
    }
}
