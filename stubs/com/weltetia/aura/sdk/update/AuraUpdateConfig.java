// Stand-in for the maker's Aura plug-in update SDK config (outside code, not served).
package com.weltetia.aura.sdk.update;

import android.app.Application;

import com.weltetia.aura.sdk.update.downloader.DefaultDownloader;
import com.weltetia.aura.sdk.update.report.CommonReporter;
import com.weltetia.aura.sdk.update.updater.CommonBundleInfoProvider;

public class AuraUpdateConfig {
    Application application;
    String appKey, appSecret, userId;
    CommonBundleInfoProvider bundleInfoProvider;
    CommonReporter reporter;
    DefaultDownloader downloader;
    boolean log;

    public static class Builder {
        private final AuraUpdateConfig c = new AuraUpdateConfig();

        public Builder(Application application) { c.application = application; }

        public Builder setAppKey(String v) { c.appKey = v; return this; }

        public Builder setAppSecret(String v) { c.appSecret = v; return this; }

        public Builder setUserId(String v) { c.userId = v; return this; }

        public Builder setBundleInfoProvider(CommonBundleInfoProvider v) { c.bundleInfoProvider = v; return this; }

        public Builder setReporter(CommonReporter v) { c.reporter = v; return this; }

        public Builder setDownloader(DefaultDownloader v) { c.downloader = v; return this; }

        public Builder enableLog(boolean v) { c.log = v; return this; }

        public AuraUpdateConfig build() { return c; }
    }
}
