/*
 * Adapts the integrator's environment config to the core network config. Most getters pass
 * straight through, and the tracker and auth keys come from build settings. The tracker URL loses
 * its scheme, and the TCP server is replaced by a resolved address when one is available. The
 * test-environment flag comes from the tracker URL scheme, so both views read the same source.
 */
package jd.jszt.im.impl;

import com.jd.dh.common.GradleConfig;

import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.im.config.JDIMEnvironmentConfig;

/**
 * 接入方环境加上设置（GradleConfig）组成的核心网络配置。
 * tracker 地址以 http:// 开头时为测试环境（tracker 用 http，不读本地缓存的接入点）。
 */
public class EnvironmentNetConfig implements CoreNetConfig {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private final JDIMEnvironmentConfig mEnv;

    public EnvironmentNetConfig(JDIMEnvironmentConfig env) {
        mEnv = env;
    }

    @Override
    public boolean isTestEnv() {
        String url = mEnv.getTrackerUrl();
        return url != null && url.startsWith(HTTP);
    }

    @Override
    public String getTrackerUrl() {
        String url = mEnv.getTrackerUrl();
        if (url == null) {
            return null;
        }
        if (url.startsWith(HTTP)) {
            return url.substring(HTTP.length());
        }
        return url.startsWith(HTTPS) ? url.substring(HTTPS.length()) : url;
    }

    @Override
    public String getTrackerKey() {
        return GradleConfig.AES_KEY;
    }

    @Override
    public String getTrackerClientType() {
        return mEnv.getTrackerClientType();
    }

    @Override
    public String getFromClientType() {
        return mEnv.getFromClientType();
    }

    @Override
    public String getDvc() {
        return mEnv.getDvc();
    }

    @Override
    public boolean isReadOpen() {
        return mEnv.isReadOpen();
    }

    @Override
    public String getAuthKey() {
        return GradleConfig.AES_KEY;
    }

    @Override
    public int getDwAppID() {
        return mEnv.getDwAppID();
    }

    @Override
    public boolean checkLoginToken() {
        return mEnv.checkLoginToken();
    }

    @Override
    public void onKickOut(String pin, String app, String msg) {
        mEnv.onKickOut(pin, app, msg);
    }

    @Override
    public String getTestServer() {
        return mEnv.getTestServer();
    }

    @Override
    public String getTCPServer() {
        String host = mEnv.getTCPServer();
        // The host is only resolved when present, and a null or empty lookup result falls back to
        // the host name itself, so this returns null only when no host is configured.
        String dns = host == null ? null : mEnv.getTcpDnsIp(host);
        return dns == null || dns.isEmpty() ? host : dns;
    }

    @Override
    public int getTCPPort() {
        return mEnv.getTCPPort();
    }

    @Override
    public int getSsl() {
        return mEnv.getSsl();
    }

    @Override
    public String getHttpServer() {
        // This config supplies no HTTP server; both HTTP server getters return null.
        return null;
    }

    @Override
    public String[] getHttpServerArray() {
        return null;
    }

    @Override
    public String getAuthBodyClientType() {
        return mEnv.getAuthBodyClientType();
    }

    @Override
    public String getA2() {
        return mEnv.getA2();
    }

    @Override
    public String getImageUploadUrl() {
        return mEnv.getImageUploadUrl();
    }

    @Override
    public String getFileUploadUrl() {
        return mEnv.getFileUploadUrl();
    }

    @Override
    public String formatImageMsgUrl(String url) {
        return mEnv.formatImageMsgUrl(url);
    }
}
