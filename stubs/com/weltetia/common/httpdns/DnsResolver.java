// Replacement of the maker's HTTP-DNS SDK (no file in the first commit): picks a host's IPv4 address through the system resolver, skipping failed ones.
package com.weltetia.common.httpdns;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DnsResolver {
    private static final DnsResolver INSTANCE = new DnsResolver();

    /** host -> IPs whose requests failed */
    private final ConcurrentHashMap<String, Set<String>> failList = new ConcurrentHashMap<>();

    public static DnsResolver getInstance() {
        return INSTANCE;
    }

    /**
     * The host's first IPv4 address is the master IP, the next one the backup; an address in the fail
     * list is skipped. Null when the host is an IP itself, does not resolve, or has no usable address.
     */
    public IPEntity getHealthIp(String host) {
        if (host == null || host.isEmpty() || host.contains(":") || host.matches("[0-9.]+")) {
            return null;
        }
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address && !ips.contains(address.getHostAddress())) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            return null;
        }
        Set<String> failed = failList.get(host);
        for (int i = 0; i < ips.size() && i < 2; i++) {
            if (failed == null || !failed.contains(ips.get(i))) {
                return new IPEntity(ips.get(i), i == 0 ? 1 : 2);
            }
        }
        return null;
    }

    public void removeFromFailList(String host, String ip) {
        Set<String> failed = failList.get(host);
        if (failed != null) {
            failed.remove(ip);
        }
    }

    public void add2IPFailList(String host, String ip, IOException reason) {
        failList.computeIfAbsent(host, h -> ConcurrentHashMap.newKeySet()).add(ip);
    }
}
