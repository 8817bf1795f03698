package com.jd.dh.common;

/**
 * Ids of this private deployment that the network and IM layers send along (see also {@link GradleConfig}).
 */
public final class PrivateDomainConfig {
    /** appid of the gateway's stat params */
    public static String NETWORK_APP_ID = "YOUR_NETWORK_APP_ID";
    /** client name of the gateway's stat params */
    public static String NETWORK_CLIENT = "jddoctor_android";
    /** partner of the gateway's stat params */
    public static String TENANT_TYPE = "tenant_type:JD1000";
    /** notification channel of IM messages */
    public static String JIM_NOTIFY_CHANNEL = "com.jd.weicai.channel.id";

    private PrivateDomainConfig() {
    }
}
