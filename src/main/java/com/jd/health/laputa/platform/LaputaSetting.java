package com.jd.health.laputa.platform;

import com.jd.health.laputa.platform.api.provider.IAssetsDataProvider;
import com.jd.health.laputa.platform.api.provider.ICustomFloorProvider;
import com.jd.health.laputa.platform.api.provider.ICustomResourceProvider;
import com.jd.health.laputa.platform.api.provider.IJumpProvider;
import com.jd.health.laputa.platform.api.provider.ILaputaDialogProvider;
import com.jd.health.laputa.platform.api.provider.ILocationProvider;
import com.jd.health.laputa.platform.api.provider.ILoginProvider;
import com.jd.health.laputa.platform.api.provider.IMsgProvider;
import com.jd.health.laputa.platform.api.provider.IPageUpdateProvider;
import com.jd.health.laputa.platform.api.provider.IStatProvider;
import com.jd.health.laputa.platform.api.provider.ISwitchProvider;
import com.jd.health.laputa.platform.api.provider.ITrackerCallback;

/**
 * What the app gives Laputa: its floor types (custom types start with the prefix) and the
 * providers of login, navigation, statistics, assets and dialogs.
 */
public class LaputaSetting {
    public final String customFloorPrefix;
    public final boolean isLaputaBeta;
    public final ICustomFloorProvider customFloorProvider;
    public final ISwitchProvider switchProvider;
    public final ILoginProvider loginProvider;
    public final IAssetsDataProvider assetsDataProvider;
    public final IJumpProvider jumpProvider;
    public final IStatProvider statProvider;
    public final ILaputaDialogProvider dialogProvider;
    public final ILocationProvider locationProvider;
    public final ITrackerCallback trackerCallback;
    public final IPageUpdateProvider pageUpdateProvider;
    public final ICustomResourceProvider customResourceProvider;
    public final IMsgProvider msgProvider;

    private LaputaSetting(Builder b) {
        customFloorPrefix = b.customFloorPrefix;
        isLaputaBeta = b.isLaputaBeta;
        customFloorProvider = b.customFloorProvider;
        switchProvider = b.switchProvider;
        loginProvider = b.loginProvider;
        assetsDataProvider = b.assetsDataProvider;
        jumpProvider = b.jumpProvider;
        statProvider = b.statProvider;
        dialogProvider = b.dialogProvider;
        locationProvider = b.locationProvider;
        trackerCallback = b.trackerCallback;
        pageUpdateProvider = b.pageUpdateProvider;
        customResourceProvider = b.customResourceProvider;
        msgProvider = b.msgProvider;
    }

    public static class Builder {
        private final String customFloorPrefix;
        private boolean isLaputaBeta;
        private ICustomFloorProvider customFloorProvider;
        private ISwitchProvider switchProvider;
        private ILoginProvider loginProvider;
        private IAssetsDataProvider assetsDataProvider;
        private IJumpProvider jumpProvider;
        private IStatProvider statProvider;
        private ILaputaDialogProvider dialogProvider;
        private ILocationProvider locationProvider;
        private ITrackerCallback trackerCallback;
        private IPageUpdateProvider pageUpdateProvider;
        private ICustomResourceProvider customResourceProvider;
        private IMsgProvider msgProvider;

        public Builder(String customFloorPrefix) {
            this.customFloorPrefix = customFloorPrefix;
        }

        public Builder setCustomFloorProvider(ICustomFloorProvider provider) {
            customFloorProvider = provider;
            return this;
        }

        public Builder setSwitchProvider(ISwitchProvider provider) {
            switchProvider = provider;
            return this;
        }

        public Builder setLaputaBeta(boolean beta) {
            isLaputaBeta = beta;
            return this;
        }

        public Builder setLoginStateProvider(ILoginProvider provider) {
            loginProvider = provider;
            return this;
        }

        public Builder setAssetsDataProvider(IAssetsDataProvider provider) {
            assetsDataProvider = provider;
            return this;
        }

        public Builder setSkipProvider(IJumpProvider provider) {
            jumpProvider = provider;
            return this;
        }

        public Builder setStatProvider(IStatProvider provider) {
            statProvider = provider;
            return this;
        }

        public Builder setDialogProvider(ILaputaDialogProvider provider) {
            dialogProvider = provider;
            return this;
        }

        public LaputaSetting build() {
            return new LaputaSetting(this);
        }
    }
}
