package com.weltetia.sdk.jdupgrade.inner;

import android.content.Context;

import com.weltetia.sdk.jdupgrade.UpgradeConfig;

/**
 * Whether the upgrade support runs, with its context and config.
 */
public class SdkState {
    private static Context context;
    private static UpgradeConfig config;
    private static boolean disabled;

    public static void init(Context appContext, UpgradeConfig upgradeConfig) {
        context = appContext.getApplicationContext();
        config = upgradeConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static UpgradeConfig getConfig() {
        return config;
    }

    /** Off until init has run, or once switched off. */
    public static boolean isDisabled() {
        return disabled || context == null;
    }
}
