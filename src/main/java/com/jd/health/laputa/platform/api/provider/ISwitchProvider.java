package com.jd.health.laputa.platform.api.provider;

/**
 * Feature switches of the app.
 */
public interface ISwitchProvider {
    boolean isUseCommonLoading();

    boolean showScan();
}
