// Replacement of the maker's crash-report SDK config: app, device and user the crash records name.
package com.weltetia.sdk.jdcrashreport;

import android.content.Context;

public class JDCrashReportConfig {
    Context context;
    String appId, deviceUniqueId, userId;

    public static class Builder {
        private final JDCrashReportConfig c = new JDCrashReportConfig();

        public Builder setContext(Context context) { c.context = context.getApplicationContext(); return this; }

        public Builder setAppId(String appId) { c.appId = appId; return this; }

        public Builder setDeviceUniqueId(String id) { c.deviceUniqueId = id; return this; }

        public Builder setUserId(String userId) { c.userId = userId; return this; }

        public JDCrashReportConfig build() { return c; }
    }
}
