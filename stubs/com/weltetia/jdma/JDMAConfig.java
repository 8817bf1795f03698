// Stand-in for the maker's analytics SDK config (outside code, not served): nothing is sent, so the values are not kept.
package com.weltetia.jdma;

public class JDMAConfig {

    public static class JDMAConfigBuilder {

        public JDMAConfigBuilder uid(String v) { return this; }

        public JDMAConfigBuilder siteId(String v) { return this; }

        public JDMAConfigBuilder appDevice(String v) { return this; }

        public JDMAConfigBuilder channel(String v) { return this; }

        public JDMAConfigBuilder appVersionName(String v) { return this; }

        public JDMAConfigBuilder appBuildId(String v) { return this; }

        public JDMAConfig build() { return new JDMAConfig(); }
    }
}
