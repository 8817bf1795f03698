package com.jd.jdh_chat.im.listener;

/**
 * Lets the app resolve the IM server's host itself; an empty answer means the system's DNS.
 */
public interface JDHDnsIpCallback {
    String getDnsIp(String hostname);
}
