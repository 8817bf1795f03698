/*
 * Title bar common config, parsed from the page's JSON.
 */
package com.jd.lib.comwv.bridge.title;

/**
 * 标题栏通用配置：supportTran 为 1 时网页顶到标题栏下（透明标题栏），tranParams 为此时的背景色和 Logo
 */
public class TitleViewCommonConfigBean {
    public int supportTran;
    /**
     * Starts non-null when the bean is built, but the parsed JSON may still set it to null.
     */
    public TranParams tranParams = new TranParams();

    public int getSupportTran() {
        return supportTran;
    }

    public TranParams getTranParams() {
        return tranParams;
    }

    public static class TranParams {
        public String backgroundColor;
        public String blackImg;
        public String whiteImg;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getBlackImg() {
            return blackImg;
        }

        public String getWhiteImg() {
            return whiteImg;
        }
    }
}
