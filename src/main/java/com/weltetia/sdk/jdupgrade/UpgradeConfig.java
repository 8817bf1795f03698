package com.weltetia.sdk.jdupgrade;

/**
 * Settings of the upgrade support: app key and secret, who asks, how it reminds, on which pages.
 */
public class UpgradeConfig {
    private final Builder builder;

    private UpgradeConfig(Builder builder) {
        this.builder = builder;
    }

    public String getAppKey() {
        return builder.appKey;
    }

    public boolean isLogEnable() {
        return builder.logEnable;
    }

    public boolean isAutoInstallAfterDownload() {
        return builder.autoInstallAfterDownload;
    }

    /** The app's remind view: a Dialog with a (Context) constructor that implements {@link RemindView}. */
    public Class getCustomRemindViewClass() {
        return builder.customRemindViewClass;
    }

    /** Pages allowed to check for an upgrade; null means all. */
    public Class[] getWhitePages() {
        return builder.whitePages;
    }

    /** Pages never to check on; when set, the white list no longer counts. */
    public Class[] getBlackPages() {
        return builder.blackPages;
    }

    public static class Builder {
        private final String appKey;
        private final String appSecret;
        private final int iconRes;
        private String userId;
        private String uuid;
        private String partner;
        private boolean logEnable;
        private boolean showToast;
        private boolean autoInstallAfterDownload;
        private boolean autoDownloadWithWifi;
        private Class customRemindViewClass;
        private Class[] whitePages;
        private Class[] blackPages;

        public Builder(String appKey, String appSecret, int iconRes) {
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.iconRes = iconRes;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPartner(String partner) {
            this.partner = partner;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder setAutoInstallAfterDownload(boolean autoInstall) {
            this.autoInstallAfterDownload = autoInstall;
            return this;
        }

        public Builder setAutoDownloadWithWifi(boolean autoDownload) {
            this.autoDownloadWithWifi = autoDownload;
            return this;
        }

        public Builder setCustomRemindViewClass(Class remindViewClass) {
            this.customRemindViewClass = remindViewClass;
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }
}
