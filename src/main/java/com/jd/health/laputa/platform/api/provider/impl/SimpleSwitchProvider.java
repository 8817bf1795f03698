package com.jd.health.laputa.platform.api.provider.impl;

import com.jd.health.laputa.platform.api.provider.ISwitchProvider;

/**
 * All switches off; the app overrides the ones it turns on.
 */
public class SimpleSwitchProvider implements ISwitchProvider {
    @Override
    public boolean isUseCommonLoading() {
        return false;
    }

    @Override
    public boolean showScan() {
        return false;
    }
}
