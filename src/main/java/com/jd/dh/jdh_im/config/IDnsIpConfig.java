package com.jd.dh.jdh_im.config;

/**
 * DNS IP 配置
 */
public interface IDnsIpConfig {
    /**
     * Implementations map a path to an IP string. The interface sets no rule for an unknown path.
     */
    String getDnsIp(String path);
}
