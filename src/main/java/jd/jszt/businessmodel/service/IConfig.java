/*
 * Business settings: language, notification and auto-translate switches, server time, switch sync.
 */
package jd.jszt.businessmodel.service;

/**
 * 业务配置：语言、通知、翻译、服务器时间、开关同步
 */
public interface IConfig {
    String getLanguage();

    boolean canNotify();

    boolean isCanAutoTranslate();

    long getServerTime();

    void syncSwitchConfig(android.content.Context context);
}
