package com.jd.dh.common;

/**
 * The settings place: hosts and ids the app reads. They hold placeholders (*.example, YOUR_*) until a build
 * sets real ones; the tests and the start command point the hosts at the stand-ins on 127.0.0.1.
 * A host is a bare name ("api.m.example", https is used) or a base with scheme and port ("http://127.0.0.1:8080").
 */
public final class GradleConfig {

    // ---- hosts ----
    /** functionId gateway host of HttpSetting requests (color gateway, Laputa, BaseRequestManager) */
    public static String httpSettingNetworkHost = "api.m.example";
    /** the host that CommonService's absolute URLs name; its requests go to {@link #apiServiceHost} */
    public static final String API_SERVICE_URL_HOST = "api.service.example";
    /** base of the Retrofit services' routerjson URLs (CommonService, UserService) */
    public static String apiServiceHost = "https://" + API_SERVICE_URL_HOST;
    /** sign-in service */
    public static String loginHost = "https://login.example";
    /** IM tracker (locate) address, long-connection hosts and port, file upload host */
    public static String imTrackerUrl = "tracker.example/locate";
    public static String imHost = "ap1.im.example";
    public static String imBackupHost = "ap0.im.example";
    public static int imPort = 443;
    public static String imFileHost = "https://files.im.example";
    /** image CDN */
    public static String imgCdnHost = "https://img.cdn.example";
    /** agreement pages */
    public static String hospitalHost = "https://hospital.example";
    /** security key SDK service */
    public static String sdkServiceUrl = "https://sdk-service.example/sdk/v1";
    /** beta gateway of the business widgets */
    public static String betaApiHost = "beta-api.m.example";
    /** captcha page */
    public static String captchaHost = "https://nocaptcha.vendor.example";
    /** upgrade service of JDUpgrade (newest version, its package) */
    public static String upgradeHost = "https://upgrade.example";

    // ---- ids and keys ----
    public static String IM_APP_ID = "YOUR_IM_APP_ID";
    public static String APP_ID = "YOUR_APP_ID";
    public static String AES_KEY = "YOUR_AES_KEY";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String APP_SECRET = "YOUR_APP_SECRET";
    public static String JDMA_SITE_ID = "YOUR_JDMA_SITE_ID";
    /** key of the stat-param / body encryption (EncryptTool) */
    public static String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    private GradleConfig() {
    }
}
