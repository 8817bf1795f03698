package com.jd.dh.app;

/**
 * Starts the stand-in servers (stubs/) on loopback once per JVM and points the app's settings at them.
 * Tests and the start command call {@link #startAll()} before the app runs.
 */
public final class StandIns {

    private static boolean started;
    /** the backend gateway stand-in (stubs/standin/backend), up after startAll() */
    public static standin.backend.BackendServer backend;
    /** the IM server stand-in (stubs/standin/im), up after startAll() */
    public static standin.im.ImServer im;

    public static synchronized void startAll() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // backend gateway stand-in
        backend = standin.backend.BackendServer.start(standin.backend.BackendServer.defaultDataDir(),
                com.jd.dh.common.GradleConfig.ENCRYPT_KEY);
        String backendUrl = backend.getBaseUrl();
        com.jd.dh.common.GradleConfig.httpSettingNetworkHost = backendUrl;
        com.weltetia.jdsdk.network.dependency.NetworkDependencyFactory.setDefaultHost(backendUrl);
        com.jd.dh.common.GradleConfig.apiServiceHost = backendUrl;
        com.jd.dh.common.GradleConfig.imFileHost = backendUrl;
        com.jd.dh.common.GradleConfig.imTrackerUrl = backendUrl + "/locate";
        com.jd.dh.common.GradleConfig.imgCdnHost = backendUrl;
        com.jd.dh.common.Constants.IMG_HOST = backendUrl + "/yiyaoapp/";
        com.jd.dh.common.utils.CoreCommonUtils.HTTP_IMG = backendUrl + "/img/";
        com.jd.dh.common.GradleConfig.hospitalHost = backendUrl;
        com.jd.dh.common.GradleConfig.loginHost = backendUrl;
        com.jd.dh.common.GradleConfig.sdkServiceUrl = backendUrl + "/sdk/v1";
        com.jd.dh.common.GradleConfig.captchaHost = backendUrl;
        com.jd.dh.common.GradleConfig.upgradeHost = backendUrl;
        // IM server stand-in; the IM auth key is a per-run one shared by app and server while the setting is a placeholder
        if (com.jd.dh.common.GradleConfig.AES_KEY.startsWith("YOUR_")) {
            com.jd.dh.common.GradleConfig.AES_KEY = java.util.UUID.randomUUID().toString().substring(0, 16);
        }
        im = new standin.im.ImServer(com.jd.dh.common.GradleConfig.AES_KEY)
                .knowGroups(backend.data("im_groups.json").getAsJsonObject()).start();
        backend.settings.put("imHost", im.getHost());
        backend.settings.put("imPort", String.valueOf(im.getPort()));
        backend.settings.put("imAuthKey", com.jd.dh.common.GradleConfig.AES_KEY);
        com.jd.dh.common.GradleConfig.imHost = im.getHost();
        com.jd.dh.common.GradleConfig.imPort = im.getPort();
    }
}
