/*
 * Bundles the providers the app hands to Laputa into one object whose fields cannot change once
 * built. Each Builder setter stores one provider and returns the builder so calls can be chained,
 * and build copies the seven held providers into public final fields. A provider that was never
 * set stays null in the built setting, so code reading these fields must allow for null. The
 * constructor argument and the beta flag are accepted but never kept.
 */
package com.jd.health.laputa.platform;

import com.jd.health.laputa.platform.api.provider.IAssetsDataProvider;
import com.jd.health.laputa.platform.api.provider.ICustomFloorProvider;
import com.jd.health.laputa.platform.api.provider.IJumpProvider;
import com.jd.health.laputa.platform.api.provider.ILaputaDialogProvider;
import com.jd.health.laputa.platform.api.provider.ILoginProvider;
import com.jd.health.laputa.platform.api.provider.IStatProvider;
import com.jd.health.laputa.platform.api.provider.ISwitchProvider;

/**
 * What the app gives Laputa: its custom floor types and the providers of login, navigation,
 * statistics, assets and dialogs.
 */
public class LaputaSetting {
    public final ICustomFloorProvider customFloorProvider;
    public final ISwitchProvider switchProvider;
    public final ILoginProvider loginProvider;
    public final IAssetsDataProvider assetsDataProvider;
    public final IJumpProvider jumpProvider;
    public final IStatProvider statProvider;
    public final ILaputaDialogProvider dialogProvider;

    /**
     * Private, so Builder.build is the only way to make a setting; each field is copied once here
     * and fixed from then on.
     */
    private LaputaSetting(Builder b) {
        customFloorProvider = b.customFloorProvider;
        switchProvider = b.switchProvider;
        loginProvider = b.loginProvider;
        assetsDataProvider = b.assetsDataProvider;
        jumpProvider = b.jumpProvider;
        statProvider = b.statProvider;
        dialogProvider = b.dialogProvider;
    }

    /**
     * Every provider starts null and stays null until its setter is called; calling a setter again
     * replaces the earlier value.
     */
    public static class Builder {
        private ICustomFloorProvider customFloorProvider;
        private ISwitchProvider switchProvider;
        private ILoginProvider loginProvider;
        private IAssetsDataProvider assetsDataProvider;
        private IJumpProvider jumpProvider;
        private IStatProvider statProvider;
        private ILaputaDialogProvider dialogProvider;

        /**
         * Nothing reads the prefix of custom floor types (the app gives no custom cards).
         */
        public Builder(String customFloorPrefix) {
        }

        public Builder setCustomFloorProvider(ICustomFloorProvider provider) {
            customFloorProvider = provider;
            return this;
        }

        public Builder setSwitchProvider(ISwitchProvider provider) {
            switchProvider = provider;
            return this;
        }

        /**
         * Nothing reads the beta flag.
         */
        public Builder setLaputaBeta(boolean beta) {
            return this;
        }

        /**
         * Fills loginProvider; the setter's name differs from the field's, so trace login use
         * through the field.
         */
        public Builder setLoginStateProvider(ILoginProvider provider) {
            loginProvider = provider;
            return this;
        }

        public Builder setAssetsDataProvider(IAssetsDataProvider provider) {
            assetsDataProvider = provider;
            return this;
        }

        /**
         * Fills jumpProvider, which opens the web, app and mini-program links of floors.
         */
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

        /**
         * Each call makes a new setting from the builder's current values, so settings built
         * earlier keep what they had and later setter calls do not reach them.
         */
        public LaputaSetting build() {
            return new LaputaSetting(this);
        }
    }
}
