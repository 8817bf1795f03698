// Stand-in for the maker's analytics SDK config (outside code, not served).
package com.weltetia.jdma;

public class JDMAConfig {
    public String uid, siteId, appDevice, channel, appVersionName, appBuildId;

    public static class JDMAConfigBuilder {
        private final JDMAConfig c = new JDMAConfig();

        public JDMAConfigBuilder uid(String v) { c.uid = v; return this; }

        public JDMAConfigBuilder siteId(String v) { c.siteId = v; return this; }

        public JDMAConfigBuilder appDevice(String v) { c.appDevice = v; return this; }

        public JDMAConfigBuilder channel(String v) { c.channel = v; return this; }

        public JDMAConfigBuilder appVersionName(String v) { c.appVersionName = v; return this; }

        public JDMAConfigBuilder appBuildId(String v) { c.appBuildId = v; return this; }

        public JDMAConfig build() { return c; }
    }
}
