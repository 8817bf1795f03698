/*
 * Network settings the core layer reads: tracker, TCP and HTTP servers, SSL setting, auth
 * parameters and upload URLs, plus a kick-out callback. JDIMSDK adapts the host's
 * JDIMEnvironmentConfig into one through EnvironmentNetConfig, and AuthMessageFactoryImpl takes
 * dwAppID, the auth client type and dvc from it.
 */
package jd.jszt.cservice.config;

/**
 * 核心网络配置：tracker、长连接、认证相关参数
 */
public interface CoreNetConfig {
    boolean isTestEnv();

    String getTrackerUrl();

    String getTrackerKey();

    String getTrackerClientType();

    String getFromClientType();

    String getDvc();

    boolean isReadOpen();

    String getAuthKey();

    int getDwAppID();

    boolean checkLoginToken();

    void onKickOut(String pin, String app, String msg);

    String getTestServer();

    String getTCPServer();

    int getTCPPort();

    int getSsl();

    String getHttpServer();

    String[] getHttpServerArray();

    String getAuthBodyClientType();

    String getA2();

    /** 图片上传地址 */
    String getImageUploadUrl();

    /** 语音、视频、文件上传地址 */
    String getFileUploadUrl();

    /** 图片消息地址的格式化（接入方的 JDIMEnvironmentConfig.formatImageMsgUrl） */
    String formatImageMsgUrl(String url);
}
