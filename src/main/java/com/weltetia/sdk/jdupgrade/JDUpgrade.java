package com.weltetia.sdk.jdupgrade;

import android.app.Application;

import com.weltetia.sdk.jdupgrade.inner.SdkState;
import com.weltetia.sdk.jdupgrade.inner.Upgrader;
import com.weltetia.sdk.jdupgrade.inner.support.ActivityMonitor;
import com.weltetia.sdk.jdupgrade.inner.support.Logger;
import com.weltetia.sdk.jdupgrade.inner.ui.ResumeHandler;

/**
 * Entry of the upgrade support: keeps the config, follows the app's pages and asks the upgrade service for a newer
 * version, which the app's remind view offers on the page in front.
 */
public class JDUpgrade {

    public static void init(Application application, UpgradeConfig config) {
        if (application == null || config == null) {
            return;
        }
        Logger.setEnabled(config.isLogEnable());
        SdkState.init(application, config);
        ActivityMonitor.register(application, config);
        ResumeHandler.enabled = false;
        Upgrader.check();
        Logger.logDebug("JDUpgrade", "init " + config.getAppKey());
    }
}
