// Stand-in for the maker's Aura plug-in update SDK config (outside code, not served): keeps the reporter, the one part the stand-in uses.
package com.weltetia.aura.sdk.update;

import android.app.Application;

import com.weltetia.aura.sdk.update.downloader.DefaultDownloader;
import com.weltetia.aura.sdk.update.report.CommonReporter;
import com.weltetia.aura.sdk.update.updater.CommonBundleInfoProvider;

public class AuraUpdateConfig {
    CommonReporter reporter;

    public static class Builder {
        private final AuraUpdateConfig c = new AuraUpdateConfig();

        public Builder(Application application) { }

        public Builder setAppKey(String v) { return this; }

        public Builder setAppSecret(String v) { return this; }

        public Builder setUserId(String v) { return this; }

        public Builder setBundleInfoProvider(CommonBundleInfoProvider v) { return this; }

        public Builder setReporter(CommonReporter v) { c.reporter = v; return this; }

        public Builder setDownloader(DefaultDownloader v) { return this; }

        public Builder enableLog(boolean v) { return this; }

        public AuraUpdateConfig build() { return c; }
    }
}
