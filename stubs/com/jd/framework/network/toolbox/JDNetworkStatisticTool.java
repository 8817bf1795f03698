// Stand-in for the network toolbox's statistic tool (maker SDK): only the TLS handshake entry type is used.
package com.jd.framework.network.toolbox;

public class JDNetworkStatisticTool {
    public static class TlsStatEntry {
    }
}
