package com.weltetia.sdk.jdupgrade;

import android.app.Application;

import com.weltetia.sdk.jdupgrade.inner.SdkState;
import com.weltetia.sdk.jdupgrade.inner.support.ActivityMonitor;
import com.weltetia.sdk.jdupgrade.inner.support.Logger;

/**
 * Entry of the upgrade support: keeps the config and follows the app's pages.
 */
public class JDUpgrade {

    public static void init(Application application, UpgradeConfig config) {
        if (application == null || config == null) {
            return;
        }
        Logger.setEnabled(config.isLogEnable());
        SdkState.init(application, config);
        ActivityMonitor.register(application, config);
        Logger.logDebug("JDUpgrade", "init " + config.getAppKey());
    }
}
