/*
 * Supplies the business layer's settings: the protocol language, whether notifications may show,
 * the server clock, and an auto-translate flag that syncSwitchConfig caches from the current
 * user's preferences.
 */
package jd.jszt.im.impl;

import android.content.Context;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.http.define.preference.SwitchConfigPreference;
import jd.jszt.im.JDIMSDK;
import jd.jszt.im.config.JDIMNotificationConfig;
import jd.jszt.jimcommonsdk.utils.SharePreferencesUtil;
import jd.jszt.jimcore.core.ipc_global.ServerTime;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 业务配置：语言同协议语言，通知由通知配置决定，自动翻译跟随服务端的翻译开关
 */
public class ConfigImpl implements IConfig {
    /**
     * Volatile so that a value written by syncSwitchConfig is seen by isCanAutoTranslate on other
     * threads; it stays 0 until the first sync.
     */
    private volatile long mTranslateSwitch;

    @Override
    public String getLanguage() {
        return new GetLangImpl().lang();
    }

    @Override
    public boolean canNotify() {
        JDIMNotificationConfig config = JDIMSDK.getInstance().getConfigService().getNotificationConfig();
        // A missing notification config blocks notifications.
        return config != null && config.handleNotify();
    }

    @Override
    public boolean isCanAutoTranslate() {
        // Only the exact value 1 turns auto-translate on; 0, the default, or any other number
        // keeps it off.
        return mTranslateSwitch == 1;
    }

    @Override
    public long getServerTime() {
        return ServerTime.getServerTimestamp();
    }

    @Override
    public void syncSwitchConfig(Context context) {
        // The preference file is chosen by the current pin, so each user keeps a separate switch;
        // a missing key or a null context yields 0.
        mTranslateSwitch = SharePreferencesUtil.getLong(context, SwitchConfigPreference.getPreference(MyInfo.myPin()),
                SwitchConfigPreference.getTranslateKey(), 0);
    }
}
