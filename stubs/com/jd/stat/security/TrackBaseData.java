// Stand-in for the maker's risk-control SDK user data (outside code, not served).
package com.jd.stat.security;

public class TrackBaseData {
    public String partner, unionId, pin;

    public static class TrackBaseDataBuilder {
        private final TrackBaseData d = new TrackBaseData();

        public TrackBaseDataBuilder partner(String v) { d.partner = v; return this; }

        public TrackBaseDataBuilder deviceCode(String v) { return this; }

        public TrackBaseDataBuilder subunionId(String v) { return this; }

        public TrackBaseDataBuilder unionId(String v) { d.unionId = v; return this; }

        public TrackBaseDataBuilder pin(String v) { d.pin = v; return this; }

        public TrackBaseDataBuilder useRemoteConfig(boolean v) { return this; }

        public TrackBaseData build() { return d; }
    }
}
