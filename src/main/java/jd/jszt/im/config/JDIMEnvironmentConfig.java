/*
 * Environment the host app supplies; EnvironmentNetConfig wraps it as a CoreNetConfig. It has
 * getTcpDnsIp, and lacks CoreNetConfig's tracker key, auth key, HTTP servers and test-environment
 * flag.
 */
package jd.jszt.im.config;

/**
 * 接入方给出的环境：tracker、长连接、上传地址、认证参数和被踢回调
 */
public interface JDIMEnvironmentConfig {
    String getTrackerUrl();

    String getTrackerClientType();

    String getTCPServer();

    String getTestServer();

    int getTCPPort();

    String getImageUploadUrl();

    String getFileUploadUrl();

    String getDvc();

    void onKickOut(String pin, String appid, String msg);

    boolean isReadOpen();

    String formatImageMsgUrl(String url);

    String getTcpDnsIp(String ip);

    String getFromClientType();

    int getSsl();

    String getAuthBodyClientType();

    boolean checkLoginToken();

    int getDwAppID();

    String getA2();
}
